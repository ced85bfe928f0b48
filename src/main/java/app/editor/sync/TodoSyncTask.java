package app.editor.sync;

import app.editor.helper.UserCodeHelper;

import app.util.ImageTarget;

import reflect.property.ParameterCheck;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import cn.lantatra.libv.bean.LibvUser;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

public class TodoSyncTask extends AsyncTask<String, Integer, String> {
    @SuppressLint("StaticFieldLeak")
    public static AppCompatActivity activity;
    public String content;
    public String extra;
    public String isFinish;
    public String isRepeat;
    public String onlineId;
    public String time;
    public String todoId;

    /**
     * params must hold at least seven strings in the order id, finish flag, content, time, repeat
     * flag, online id, extra; fewer raise an ArrayIndexOutOfBoundsException, and extra is stored
     * but never sent.
     */
    public String syncTodo(String... params) {
        this.todoId = params[0];
        this.isFinish = params[1];
        this.content = params[2];
        this.time = params[3];
        this.isRepeat = params[4];
        this.onlineId = params[5];
        this.extra = params[6];
        String s;
        s = ImageTarget.newBuilder("id：").append(this.todoId).append("/是否完成：").append(this.isFinish)
                .append("/内容：").append(this.content).append("/时间：").append(this.time)
                .append("/是否重复：").append(this.isRepeat).append("/onlineID:").append(this.onlineId).toString();
        if (s == null) {
            ParameterCheck.reportNull("s");
            throw null;
        }
        s = ImageTarget.newBuilder("id:").append(this.onlineId).toString();
        if (s == null) {
            ParameterCheck.reportNull("s");
            throw null;
        }
        // an entry without an online id has not been uploaded yet
        if (!this.onlineId.contentEquals("undefined")) {
            // The update request carries the online id while the add request leaves it out; a null
            // online id makes contentEquals throw.
            OkHttpClient client = new OkHttpClient();
            FormBody body = new FormBody.Builder()
                    .add("username", new LibvUser().getUsername())
                    .add("code", new UserCodeHelper().getCode(activity))
                    .add("id", this.onlineId)
                    .add("Time", this.time)
                    .add("Content", this.content)
                    .add("isFinish", this.isFinish)
                    .add("isRepeat", this.isRepeat)
                    .build();
            Call call = ImageTarget.newCall("https://server.example:8012/todo/update?",
                    body, client);
            // syncTodo returns "Done" right after starting the thread, without waiting for the
            // response.
            TodoUpdateThread thread = new TodoUpdateThread(this, call);
            thread.start();
        } else {
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("username", new LibvUser().getUsername())
                    .add("code", new UserCodeHelper().getCode(activity))
                    .add("Time", this.time)
                    .add("Content", this.content)
                    .add("isRepeat", this.isRepeat)
                    .add("isFinish", this.isFinish)
                    .build();
            Call call = ImageTarget.newCall("https://server.example:8012/todo/add?",
                    formBody, okHttpClient);
            // New entries go through PropertyBase instead, again without waiting.
            PropertyBase thread = new PropertyBase(this, call);
            thread.start();
        }
        return "Done";
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onProgressUpdate(Integer[] numArr) {
    }

    @Override
    public void onPostExecute(String str) {
    }

    @Override
    public String doInBackground(String[] params) {

        syncTodo(params);

        return "Done";
    }
}
