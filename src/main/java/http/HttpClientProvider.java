package http;

import okhttp3.OkHttpClient;

/**
 * One OkHttp client for the widgets' requests (SaidWidget).
 */
public class HttpClientProvider {
    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
