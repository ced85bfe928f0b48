/*
 * An AsyncTask that checks for a token and then writes the account and password through
 * FileUtils.saveTextFile off the UI thread. It reports success or failure through a ResultCallback
 * on the main thread.
 */
package app.account;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

public class ValidateTask extends AsyncTask {
    public Context context;
    public String account;
    public String token;
    public String password;
    public ResultCallback callback;

    public ValidateTask(Context context, String account, String token, String password, ResultCallback callback) {
        this.context = context;
        this.account = account;
        this.token = token;
        this.password = password;
        this.callback = callback;
    }

    /**
     * With an empty or null token, a toast is posted to the main looper, because Toast cannot be
     * shown from this worker thread, and false is returned without saving. Otherwise the result is
     * whatever saveTextFile returns.
     */
    public Object doInBackground(Object[] params) {
        if (TextUtils.isEmpty(this.token)) {
            new Handler(this.context.getMainLooper()).post(new ToastRunnable(this, 2131755568));
            return false;
        }
        return Boolean.valueOf(FileUtils.saveTextFile(this.account, this.password));
    }

    /**
     * AsyncTask calls this on the main thread with the Boolean returned by doInBackground.
     */
    public void onPostExecute(Object result) {
        this.callback.onResult((Boolean) ((Boolean) result));
    }

    public interface ResultCallback {
        void onResult(Boolean result);
    }
}
