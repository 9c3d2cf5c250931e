/*
 * Converts a response string into an instance of the given class.
 */
package com.game.library.net.callback;

public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}
