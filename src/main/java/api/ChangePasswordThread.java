/*
 * Adds nothing to RequestThread: the constructor just passes the user API, prepared call and
 * callback up.
 */
package api;

import callback.ResultCallback;

import network.RequestThread;

import okhttp3.Call;

public class ChangePasswordThread extends RequestThread {
    public ChangePasswordThread(UserApi api, Call call, ResultCallback callback) {
        super(api, call, callback);
    }
}
