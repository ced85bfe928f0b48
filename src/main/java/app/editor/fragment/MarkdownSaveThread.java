/*
 * Uploads one local Markdown file to a WebDAV server on its own thread. run takes the server root
 * from the web_url preference, makes sure Markdown/<folderName>/<subFolderName>/ exists one level
 * at a time, puts the file there as <fileName>.md through the fragment's webDavClient, posts a
 * SyncRecord on EventBus when the put succeeds, and then deletes the local file.
 */
package app.editor.fragment;

import cn.lantatra.libv.view.MarkFragment;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import app.account.FileUtils;
import app.account.PreferencesStore;
import app.page.sync.SyncRecord;

public class MarkdownSaveThread extends Thread {
    public final String folderName;

    public final String subFolderName;

    public final int userId;

    public final String owner;

    public final String fileKey;

    public final String fileName;

    public final int syncType;

    public final PreferencesStore prefs;

    public final String tag;

    public final String remark;

    public final MarkFragment fragment;

    /**
     * Fields are filled by position, not by parameter name: userId goes to folderName, loginAdmin
     * to subFolderName, savePath to fileKey (the local file read and deleted), encryptedText to
     * fileName, createDate to syncType, date to userId, actualTextLength to owner, pageTotal to
     * tag, pages to remark.
     */
    public MarkdownSaveThread(
        MarkFragment fragment, PreferencesStore SP, String userId, String loginAdmin,
        String savePath, String encryptedText, int createDate, int date,
        String actualTextLength, String pageTotal, String pages) {
        this.fragment = fragment;
        this.prefs = SP;
        this.folderName = userId;
        this.subFolderName = loginAdmin;
        this.fileKey = savePath;
        this.fileName = encryptedText;
        this.syncType = createDate;
        this.userId = date;
        this.owner = actualTextLength;
        this.tag = pageTotal;
        this.remark = pages;
    }

    /**
     * web_url with a separator added when it lacks its trailing slash, so a URL ending in "dav/" or
     * in "dav" both give "dav/Markdown/"; null and "" are returned as they are.
     */
    public static String withTrailingSlash(String webUrl) {
        return webUrl == null || webUrl.isEmpty() || webUrl.endsWith("/") ? webUrl : webUrl + "/";
    }

    @Override
    public void run() {
        super.run();
        String savePath = "";
        // An unset web_url gives "", so the path becomes just "Markdown/".
        String webdavUrl = withTrailingSlash(this.prefs.preferences.getString("web_url", ""));
        if (webdavUrl != null) {
            savePath = webdavUrl;
        }
        savePath =savePath+"Markdown/";
   
        // Create Markdown/<folder>/<subfolder>/ on the server where missing. Each level has its own
        // try, so a folder another upload has just made (MKCOL answers 405) skips no later level.
        try {
            if (!this.fragment.webDavClient.exists(savePath)) {
                this.fragment.webDavClient.createDirectory(savePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Appended even when the level above failed, so deeper levels are still tried on the
            // full path.
            savePath = savePath + this.folderName + "/";
            if (!this.fragment.webDavClient.exists(savePath)) {
                this.fragment.webDavClient.createDirectory(savePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            savePath = savePath + this.subFolderName + "/";
            if (!this.fragment.webDavClient.exists(savePath)) {
                this.fragment.webDavClient.createDirectory(savePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            byte[] fileBytes = FileUtils.readFileBytes(this.fileKey);
            // Example: web_url "dav", folderName "a", subFolderName "b" and fileName "n" give
            // "dav/Markdown/a/b/n.md".
            this.fragment.webDavClient.put(savePath + this.fileName + ".md", fileBytes);
            // Reached only after a successful read and put, with status 1; syncType fills
            // sortIndex, userId priority, fileName title, owner content, tag time, folderName
            // account and subFolderName extra.
            EventBus.getDefault().post(new SyncRecord("Sync", this.syncType, this.userId, this.fileName, this.owner, this.tag, this.folderName, this.remark, 1, this.subFolderName));
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Runs whether or not the read or put threw IOException, so the local copy is removed
        // either way.
        FileUtils.deleteFile(this.fileKey);

    }
}
