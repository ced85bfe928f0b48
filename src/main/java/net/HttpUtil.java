/*
 * Builds OkHttp POST calls without running them, so the caller chooses whether to execute or
 * enqueue the returned Call. tokenHeaders adds the current user's token to the caller's builder
 * under the given name, for use with the headers overload.
 */
package net;

import cn.lantatra.libv.data.CurrentUser;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Prepared POST calls for the user API.
 */
public final class HttpUtil {
    private HttpUtil() {
    }

    public static Call newPostCall(String url, RequestBody body, OkHttpClient client) {
        return client.newCall(new Request.Builder().url(url).post(body).build());
    }

    /**
     * Request.Builder.headers replaces the whole header set, so the given Headers must hold every
     * header the request needs.
     */
    public static Call newPostCall(String url, Headers headers, RequestBody body, OkHttpClient client) {
        return client.newCall(new Request.Builder().url(url).headers(headers).post(body).build());
    }

    /** The stored login token under the header [name]. */
    public static Headers tokenHeaders(Headers.Builder builder, String name) {
        return builder.add(name, CurrentUser.getInstance().getToken()).build();
    }
}
