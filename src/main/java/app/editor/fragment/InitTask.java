/*
 * Background thread that seeds first-run data into the owner's database, guarding each step with a
 * preference flag. The flags are the quick bar marker 236, "isFirst" for the default book and
 * chara, and "InitIntro" for the intro note. Every step writes its flag and commits only after its
 * inserts, and the thread ends by calling owner.reloadMarks. Run through start, all of this
 * happens off the main thread.
 */
package app.editor.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.page.sync.SyncRecord;
import app.telemetry.text.TextHelper;

import cn.lantatra.libv.R;
import cn.lantatra.libv.view.MainFragment;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;

public class InitTask extends Thread {

    public final MainFragment owner;

    @Override
    public void run() {
        super.run();

        // Seed the default quick bar entries once
        if (owner.settings.preferences.getInt("InitQuick", -1) != 236) {
            owner.database.deleteTable("QuickBar");
            // Fifteen fixed entries follow. The fifth argument runs downward from "15", and the
            // last two entries both use "2".
            owner.database.insertRecord("QuickBar", "4", "->|", "    ", "15", "", 0, "");
            owner.database.insertRecord("QuickBar", "2", "H", "# ", "14", "", 0, "");
            owner.database.insertRecord("QuickBar", "2", "B", "****", "13", "", 0, "");
            owner.database.insertRecord("QuickBar", "1", "I", "**", "12", "", 0, "");
            owner.database.insertRecord("QuickBar", "2", ">", "> ", "11", "", 0, "");
            owner.database.insertRecord("QuickBar", "4", "\ud83c\udf91", "![]()", "10", "", 0, "");
            owner.database.insertRecord("QuickBar", "3", "1.", "1. ", "9", "", 0, "");
            owner.database.insertRecord("QuickBar", "2", "*.", "* ", "8", "", 0, "");
            owner.database.insertRecord("QuickBar", "1", "\ud83c\udf10", "[]()", "7", "", 0, "");
            owner.database.insertRecord("QuickBar", "3", "</>", "```\n\n```", "6", "", 0, "");
            owner.database.insertRecord("QuickBar", "6", "-[ ]", "- [ ] ", "5", "", 0, "");
            owner.database.insertRecord("QuickBar", "1", "``", "``", "4", "", 0, "");
            owner.database.insertRecord("QuickBar", "2", "~~", "~~~~", "3", "", 0, "");
            owner.database.insertRecord("QuickBar", "1", "$", "$$", "2", "", 0, "");
            owner.database.insertRecord("QuickBar", "1", "+", "??", "2", "", 0, "");
            // The marker is written only after every insert. If the thread stops earlier, the next
            // run clears the table and reseeds it.
            owner.settings.editor.putInt("InitQuick", 236);
            owner.settings.editor.commit();

        }

        PackageManager manager = owner.parentActivity.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(owner.parentActivity.getPackageName(),
                    0);

            // Only builds with versionCode 172 or higher, and only while "isFirst" is unset,
            // create the default book and chara named by group1.
            if (info.versionCode >= 172) {
                if (!owner.settings.preferences.getBoolean("isFirst", false)) {
                    owner.database.insertBook(
                            owner.getString(R.string.group1),
                            owner.getString(R.string.group1),
                            "null");
                    owner.database.insertChara(
                            owner.getString(R.string.group1),
                            owner.getString(R.string.group1),
                            owner.getString(R.string.group1),
                            "1000");
                    // isUpdate stores owner.requestCode before isFirst is set, with a commit after
                    // each.
                    owner.settings.editor.putInt("isUpdate", owner.requestCode);
                    owner.settings.editor.commit();
                    owner.settings.editor.putBoolean("isFirst", true);
                    owner.settings.editor.commit();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the default book is skipped but the intro step and the
            // reload still run.
            e.printStackTrace();
        }

        // Add the introduction note on first start
        if (!owner.settings.preferences.getBoolean("InitIntro", false)) {
            String date = TextHelper.formatCurrentDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
                    "sDateFormat.format(java.util.Date())");
            // The same date string goes into the local insert and into the SyncRecord posted
            // below, so both carry the same timestamp.
            owner.database.insertRecord("mark",
                    owner.getString(R.string.intro_title),
                    owner.getString(R.string.group1),
                    owner.getString(R.string.intro_content),
                    date,
                    "undefined",
                    0,
                    owner.getString(R.string.group1)
            );
            owner.settings.editor.putBoolean("InitIntro", true);
            owner.settings.editor.commit();
            EventBus.getDefault().post(new SyncRecord("DataBaseAdd",
                    0,
                    0,
                    owner.getString(R.string.intro_title),
                    owner.getString(R.string.intro_content),
                    date,
                    owner.getString(R.string.group1),
                    "undefined",
                    0,
                    owner.getString(R.string.group1)
            ));
        }

        // Runs on every pass, whether or not any seeding happened.
        owner.reloadMarks();
    }

    public InitTask(MainFragment owner) {
        this.owner = owner;
    }


}
