package network;

import api.UserApi;

import callback.ResultCallback;

import okhttp3.Call;

/**
 * Runs one server call off the main thread; the callback is called on this thread.
 */
public class RequestThread extends Thread {
    public final UserApi api;
    public final Call call;
    public final ResultCallback callback;

    public RequestThread(UserApi api, Call call, ResultCallback callback) {
        this.api = api;
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void run() {
        api.execute(call, callback);
    }
}
