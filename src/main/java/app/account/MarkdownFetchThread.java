package app.account;

import com.thegrizzlylabs.sardineandroid.Sardine;

import app.editor.fragment.MarkdownSaveThread;

import java.io.IOException;

public final class MarkdownFetchThread extends Thread {
    public final Sardine fetcher;
    public final PreferencesStore prefs;
    public final String category;
    public final String folder;
    public final String fileName;

    public MarkdownFetchThread(Sardine fetcher, PreferencesStore prefs, String category, String folder, String fileName) {
        super();
        this.fetcher = fetcher;
        this.prefs = prefs;
        this.category = category;
        this.folder = folder;
        this.fileName = fileName;
    }

    /**
     * Builds the URL from web_url, e.g. web_url "base/" with "a", "b", "c" gives
     * "base/Markdown/a/b/c.md"; a web_url without its trailing slash gets one, and a missing setting
     * yields a relative path. Only IOException is caught.
     */
    public void run() {
        super.run();
        try {
            Sardine fetcher = this.fetcher;
            StringBuilder builder = new StringBuilder();
            String webUrl = MarkdownSaveThread.withTrailingSlash(this.prefs.preferences.getString("web_url", ""));
            builder.append(webUrl != null ? webUrl : "")
                   .append("Markdown/").append(this.category)
                   .append("/").append(this.folder)
                   .append("/").append(this.fileName)
                   .append(".md");
            fetcher.delete(builder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
