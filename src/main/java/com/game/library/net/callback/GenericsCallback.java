/*
 * Finds T at run time from the generic superclass of the concrete subclass, reads the whole body
 * as a string, and hands both to the serializator.
 */
package com.game.library.net.callback;

import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

/**
 * Turns the response body into T, the type argument given by the anonymous subclass.
 */
public abstract class GenericsCallback<T> extends Callback<T> {
    private final IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // Needs a direct subclass with a plain class argument. A type variable or a parameterized
        // type as T fails the cast to Class.
        Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return mGenericsSerializator.transform(response.body().string(), entityClass);
    }
}
