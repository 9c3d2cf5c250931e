/*
 * Builds OkHttp requests with a small fluent builder and sends them all through one shared client.
 * Parameters collected by addParams become a form body for post and are ignored for get, where
 * only the url counts. build resolves the url, which may redirect its host, and wraps the request
 * in a RequestCall.
 */
package com.game.library.net;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Entry point for HTTP requests: get() or post(), then url(..), addParams(..), build().execute(..).
 * When the system property "fxhgl.server" is set, every request goes to that scheme, host and
 * port, keeping its own path and query.
 */
public class OkHttpUtils {
    static final OkHttpClient CLIENT = new OkHttpClient();

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    static HttpUrl resolve(String url) {
        // HttpUrl.get throws IllegalArgumentException on a malformed url, so build fails before
        // any request is sent.
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = System.getProperty("fxhgl.server");
        if (server == null) {
            return httpUrl;
        }
        HttpUrl base = HttpUrl.get(server);
        return httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    public static class RequestBuilder {
        private final boolean post;
        private String url;
        /**
         * LinkedHashMap keeps the insertion order in the form body. Adding a key twice keeps its
         * first position but the last value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestCall build() {
            Request.Builder request = new Request.Builder();
            if (post) {
                FormBody.Builder body = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    body.add(e.getKey(), e.getValue());
                }
                request.post(body.build());
            }
            return new RequestCall(request.url(resolve(url)).build());
        }
    }
}
