package com.squareup.picasso;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs an OkHttp call off the main thread and hands the reply to a Handler: what = kind, arg1 =
 * HTTP code (-1 when the call failed), obj = body text (null when the call failed).
 */
public class HttpCallThread extends Thread {
    public final Call call;
    public final Handler handler;
    public final int kind;

    public HttpCallThread(Call call, Handler handler, int kind) {
        this.call = call;
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        Message message = Message.obtain(handler, kind);
        message.arg1 = -1;
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            String text = body == null ? null : body.string();
            message.arg1 = response.code();
            message.obj = text;
        } catch (IOException e) {
            e.printStackTrace();
        }
        handler.sendMessage(message);
    }
}
