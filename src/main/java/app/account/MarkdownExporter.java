/*
 * Exports a list of MarkDate notes as markdown files into a Downloads folder. The constructor
 * creates a MarkStore with this object as its ExportCallback and opens it with the activity.
 * onDataLoaded writes each item under a path made of the export timestamp, tag and chara, then
 * shows one toast. onCharaLoaded and notifyUpdate only reject null arguments, and exportDir is set
 * only on Android versions below 29.
 */
package app.account;

import app.editor.fragment.ExportCallback;
import app.account.callback.JsBridge;
import app.account.callback.MarkStore;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import android.os.Build;
import android.os.Environment;

import cn.lantatra.libv.bean.MarkDate;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class MarkdownExporter implements ExportCallback {
    public final AppCompatActivity activity;
    public String exportDir;
    public final JsBridge permissionHelper;

    @Override
    public void onCharaLoaded(List<MarkDate> list, int i) {
        if (list == null) {
            Intrinsics.checkNotNullParameter(list, "dataList");
            throw null;
        }
    }

    @Override
    public void notifyUpdate(boolean z, String str, String str2, int i) {
        if (str2 == null) {
            Intrinsics.checkNotNullParameter(str2, "table");
            throw null;
        }
    }

    @Override
    public void onDataLoaded(List<MarkDate> list, int i) {
        if (list == null) {
            Intrinsics.checkNotNullParameter(list, "dataList");
            throw null;
        }
        // One timestamp, taken before the loop, names the export folder, so all items of one call
        // share it, and a second call in the same second reuses that folder.
        String format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
        Intrinsics.checkNotNullExpressionValue(format, "sDateFormat.format(java.util.Date())");
        if (!list.isEmpty()) {
            for (MarkDate markDate : list) {
                StringBuilder sb;
                // From API level 29 the file is saved by its relative path alone, and no
                // directories are created here.
                if (Build.VERSION.SDK_INT >= 29) {
                    FileUtils.saveMarkdownToDownloads(this.activity, markDate.getContent(), markDate.getTitle(), format + File.separator + markDate.getTag() + File.separator + markDate.getChara());
                } else {
                    File externalStorageDirectory = Environment.getExternalStorageDirectory();
                    // exportDir is reset from the storage root for every item because it is
                    // overwritten below with the timestamp folder; without the reset, the next
                    // item's path would nest inside the previous one.
                    this.exportDir = externalStorageDirectory.toString() + '/' + Environment.DIRECTORY_DOWNLOADS;
                    sb = new StringBuilder();
                    sb.append("miaodi");
                    sb.append(File.separator);
                    sb.append(format);
                    // Each directory level is created only if the one before it succeeded; a
                    // failure at any level skips the item without notice.
                    if (FileUtils.createDirectory(this.exportDir, sb.toString())) {
                        sb = new StringBuilder();
                        sb.append(this.exportDir);
                        sb.append(File.separator);
                        sb.append("miaodi");
                        sb.append(File.separator);
                        sb.append(format);
                        this.exportDir = sb.toString();
                        if (FileUtils.createDirectory(this.exportDir, markDate.getTag())) {
                            if (FileUtils.createDirectory(this.exportDir + '/' + markDate.getTag(), markDate.getChara())) {
                                // The same relative path as in the API 29 branch is passed, so
                                // both branches name the file location alike.
                                FileUtils.saveMarkdownToDownloads(this.activity, markDate.getContent(), markDate.getTitle(), format + File.separator + markDate.getTag() + File.separator + markDate.getChara());
                            }
                        }
                    }
                }
            }
            // The toast appears once for each non-empty list, even when some items were skipped.
            DialogUtils.showToast(this.activity, this.activity.getString(2131755026));
        }
    }

    public MarkdownExporter(AppCompatActivity compatActivity) {
        if (compatActivity == null) {
            Intrinsics.checkNotNullParameter(compatActivity, "compatActivity");
            throw null;
        }
        this.activity = compatActivity;
        // MarkStore is given this exporter as its callback and is opened at once, so construction
        // needs a working activity.
        this.permissionHelper = new MarkStore(this);
        this.permissionHelper.open(this.activity);
    }
}
