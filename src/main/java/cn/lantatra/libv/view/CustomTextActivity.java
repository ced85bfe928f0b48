/*
 * Receives text through the PROCESS_TEXT intent extra and either opens it in an editor or saves
 * it. The presenter is opened first in every case. If the user is not logged in to Bmob or is not
 * a VIP, EditorFragment2 is shown with the text and the method returns. Otherwise the text is
 * inserted as a "mark" record stamped with the current date and time. notifyUpdate then shows a
 * toast and finishes on success.
 */
package cn.lantatra.libv.view;

import app.editor.fragment.EditorFragment2;
import app.editor.fragment.ExportCallback;
import app.account.DialogUtils;
import app.account.UserVipManager;
import app.account.callback.JsBridge;
import app.account.callback.MarkStore;
import app.theme.ui.ThemedActivity;
import app.telemetry.text.TextHelper;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.bmob.v3.BmobUser;
import cn.lantatra.libv.R;
import cn.lantatra.libv.bean.MarkDate;

import java.text.SimpleDateFormat;
import java.util.List;

public final class CustomTextActivity extends ThemedActivity implements ExportCallback {

    /**
     * The store is built with this activity as its callback, so the result of the insert arrives
     * in notifyUpdate.
     */
    public JsBridge presenter;

    @Override
    public void onCharaLoaded(List<MarkDate> dataList, int t) {
    }

    @Override
    public void onDataLoaded(List<MarkDate> dataList, int t) {
    }

    @Override
    public void notifyUpdate(boolean success, String operation, String table, int t) {
        // Only a successful update closes the activity. On failure nothing is shown and the
        // activity stays open.
        if (success) {
            DialogUtils.showToast(this, getString(R.string.save_success));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JsBridge presenter = new MarkStore(this);
        this.presenter = presenter;
        presenter.open(this);

        Intent intent = getIntent();

        CharSequence work = intent.getCharSequenceExtra("android.intent.extra.PROCESS_TEXT");
        // Two stamps are taken: time as "yyyy-MM-dd HH:mm:ss" and date as "yyyy-MM-dd". Both are
        // passed to insertRecord below.
        String time = TextHelper.formatCurrentDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), "sDateFormat.format(java.util.Date())");
        String date = TextHelper.formatCurrentDate(new SimpleDateFormat("yyyy-MM-dd"), "sDateFormat.format(java.util.Date())");
        String status = getString(R.string.normal);
        // Without a logged-in VIP account the text is opened in the editor instead of being saved
        if (!BmobUser.isLogin() || !UserVipManager.isVip()) {
            setContentView(R.layout.act_custom);
            Fragment fragment = new EditorFragment2();
            Bundle bundle = new Bundle();
            // These arguments tell the editor fragment that the content is saved, that it comes
            // from a file, and what the text is.
            bundle.putBoolean("SAVED", true);
            bundle.putBoolean("FROM_FILE", true);
            bundle.putString("CONTENT", work.toString());
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
            // The return keeps the editor path from also inserting the record.
            return;
        }
        String normalType = getString(R.string.normal);
        // Inserts into "mark" the date, the normal type, the text and the time, followed by
        // "undefined", 0 and the normal status.
        this.presenter.insertRecord("mark", date, normalType, work.toString(), time, "undefined", 0, status);
    }
}
