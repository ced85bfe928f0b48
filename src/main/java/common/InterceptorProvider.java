package common;

import cn.lantatra.libv.data.CurrentUser;

import okhttp3.Interceptor;

/** Network interceptor of the purchase requests: each one carries the login token. */
public final class InterceptorProvider {
    private InterceptorProvider() {
    }

    public static Interceptor createNetworkInterceptor() {
        return chain -> chain.proceed(chain.request().newBuilder()
                .header("token", CurrentUser.getInstance().getToken()).build());
    }
}
