/*
 * Wraps one built request and runs it on the shared client. The OkHttp callback runs on a
 * background thread, where the body is parsed through callback.parseNetworkResponse. Every outcome
 * is then posted to the main looper, so onResponse and onError can touch views. The id passed to
 * every callback method is 0.
 */
package com.game.library.net;

import android.os.Handler;
import android.os.Looper;

import com.game.library.net.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute runs it asynchronously and calls back on the main thread; a non-2xx
 * status or a parse failure is reported through onError.
 */
public class RequestCall {
    private final Request request;

    RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        // The handler is bound to the main looper, whatever thread calls execute.
        final Handler handler = new Handler(Looper.getMainLooper());
        OkHttpUtils.CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                    }
                    // Parsing stays on the network thread, and only the finished result crosses to
                    // the main thread.
                    final T result = callback.parseNetworkResponse(response, 0);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                } finally {
                    // Closing in finally releases the connection on success, on an HTTP error and
                    // on a parse failure alike.
                    response.close();
                }
            }
        });
    }
}
