/*
 * Runs a page sync as an AsyncTask: the background step copies eight string parameters into public
 * fields, then builds a form POST to the update endpoint when a page id is known or to the add
 * endpoint otherwise. Each request is handed to its own thread, so the task finishes with "Done"
 * as soon as that thread starts, before any server reply.
 */
package app.page.sync;

import app.account.ServerUrls;
import android.os.AsyncTask;

import cn.bmob.v3.BmobUser;
import cn.lantatra.libv.bean.LibvUser;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PageSyncTask extends AsyncTask {

    public String pageNumber;
    public String title;
    public String content;
    public String bookName;
    public String pageId;
    public String bookTitle;
    public String bookId;
    public String character;
    /**
     * Sent as the code form field on both requests.
     */
    public String code;

    public PageSyncTask (String code){
        this.code = code;
    }


    @Override
    public Object doInBackground(Object[] objects) {
        // The parameters must arrive as a String array; any other array type makes this cast
        // throw.
        submit((String[]) objects);
        return "Done";
    }

    /**
     * Expects at least eight values in the order page number, title, content, book title, book
     * name, character, page id, book id; fewer throw ArrayIndexOutOfBoundsException. Book title is
     * stored but not sent.
     */
    public String submit(String... param){
        pageNumber = param[0];
        title = param[1];
        content = param[2];
        bookTitle = param[3];
        bookName = param[4];
        character=param[5];
        pageId = param[6];
        bookId = param[7];
        // A page that has no server id yet is added, otherwise it is updated
        if (!pageId.contentEquals("undefined")) {
            OkHttpClient client = new OkHttpClient();
            // The update form also sends the page id as id; the add form below omits it.
            FormBody body = new FormBody.Builder()
                    .add("username", BmobUser.getCurrentUser(LibvUser.class).getUsername())
                    .add("code", code)
                    .add("id", pageId)
                    .add("Title", title)
                    .add("Content", content)
                    .add("Book", bookName)
                    .add("Chara", character)
                    .build();
            Request request = new Request.Builder()
                    .url(ServerUrls.of("https://pages.example:8012/page/update?")).post(body)
                    .build();
            Call call = client.newCall(request);
            SyncRequestThread thread1 = new SyncRequestThread(this,call);
            thread1.start();
        }
        else {
            OkHttpClient client =new OkHttpClient();

            FormBody body = new FormBody.Builder()
                    .add("username", BmobUser.getCurrentUser(LibvUser.class).getUsername())
                    .add("code", code)
                    .add("Title",title)
                    .add("Content",content)
                    .add("Book",bookName)
                    .add("Chara",character)
                    .build();
            Request request=new Request.Builder()
                    .url(ServerUrls.of("https://pages.example:8012/page/add?")).post(body)
                    .build();
            Call call = client.newCall(request);
            // This thread sets pageId to the server's new id when the add succeeds.
            PageSyncCallbackThread callBack = new PageSyncCallbackThread(this, call);
            callBack.start();

        }
        return "Done";
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onPostExecute(Object o) {
        String status = (String)o;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onProgressUpdate(Object[] values) {
        Integer[] progress = (Integer[])values;

    }
}
