package api;

import callback.ResultCallback;

import okhttp3.Call;

/**
 * Runs one user-API call off the main thread; the callback is called on this thread.
 */
public class UpdateEmailThread extends Thread {
    public final UserApi api;
    public final Call call;
    public final ResultCallback callback;

    public UpdateEmailThread(UserApi api, Call call, ResultCallback callback) {
        this.api = api;
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void run() {
        api.execute(call, callback);
    }
}
