/*
 * Turns a fetched Bmob Mark into the content of a DetailFragment. It copies title, book and chara
 * into the shared DetailLoader and replaces any null with the not_set string. It then writes them
 * into the fragment's fields and toolbar, prepares the WebView, and loads a markdown page from a
 * saved path or the bundled asset. On error it shows the load error and hides the progress.
 */
package app.account.callback;

import app.editor.fragment.DetailFragment;
import app.editor.fragment.MarkdownWebChromeClient;

import app.account.PreferencesStore;

import app.telemetry.text.TextHelper;

import android.content.Context;
import android.webkit.WebSettings;

import cn.lantatra.libv.R;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.lantatra.libv.bean.Mark;

import java.text.SimpleDateFormat;

public class MarkQueryListener extends QueryListener<Mark> {
    public final DetailLoader loader;
    public final Context context;

    public MarkQueryListener(DetailLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public void done(Mark mark, BmobException e) {
        if (e == null) {
            //查询成功
            String content = mark.getContent();
            // Each getter is wrapped separately, so a throwing getter leaves only that loader
            // field at its earlier value and the others are still set.
            try {
                loader.title = mark.getTitle();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String author = mark.getUser().getUsername();
            try {
                loader.objectId = mark.getBook();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                loader.chara = mark.getChara();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (loader.objectId == null) loader.objectId = context.getString(R.string.not_set);
            if (loader.chara == null) loader.chara = context.getString(R.string.not_set);
            if (loader.title == null) loader.title = context.getString(R.string.not_set);

            DetailFragment owner = loader.owner;
            String title = loader.title;
            String book = loader.objectId;
            mark.getUpdatedAt();
            String chara = loader.chara;
            DetailFragment fragment = (DetailFragment) owner;
            // Field mapping as the code has it: the mark's content goes to time, the book id to
            // content, chara to titleText, and the title to both title3 and the toolbar.
            fragment.time = content;
            fragment.title3 = title;
            fragment.toolbar.setTitle(title);
            fragment.content = book;
            fragment.source = TextHelper.formatCurrentDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
                    "sDateFormat.format(java.util.Date())");
            fragment.titleText = chara;
            WebSettings settings = fragment.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // A color of 0 is ARGB fully transparent, so the fragment background shows through.
            fragment.webView.setBackgroundColor(0);
            fragment.webView.setVerticalScrollBarEnabled(false);
            fragment.webView.setHorizontalScrollBarEnabled(false);
            fragment.webView.setWebChromeClient(new MarkdownWebChromeClient(fragment));
            // The "android" object is added before loadUrl because WebView injects such objects on
            // the next page load.
            fragment.webView.addJavascriptInterface(new DetailFragment.HtmlBridge(), "android");
            // A custom markdown page path may be stored under "mark"; otherwise the bundled page is used
            String markPage = (fragment.prefs = new PreferencesStore(fragment.activity, "libvText")).preferences.getString("mark", "");
            if (markPage == null) {
                markPage = "";
            }
            if (!markPage.contentEquals("")) {
                fragment.webView.loadUrl("file:///" + markPage);
            } else {
                fragment.webView.loadUrl("file:///android_asset/markdown.html");
            }
        } else {
            ((DetailFragment) loader.owner).showLoadError();
            ((DetailFragment) loader.owner).dismissProgress();
        }
    }
}
