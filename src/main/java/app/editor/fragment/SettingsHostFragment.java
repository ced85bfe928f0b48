/*
 * Builds the settings page from two child preference screens, which setupToolbar adds to the
 * preference and user containers. SettingsPrefsFragment connects each row of its XML to a click
 * listener and passes itself so the listeners can reach its activity field. UserFragment shows the
 * signed-in Bmob user name, updates it on EventBus login and logout events, and imports markdown
 * files into the local database when a "_loadFile" SyncMessage arrives. Both screens assign the
 * static "libvSettings" editor.
 */
package app.editor.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.account.DialogUtils;
import app.account.FileUtils;
import app.editor.ui.FileInfo;
import app.page.sync.DatabaseHelper;
import app.page.sync.SyncMessage;
import app.page.sync.ValueHolder;
import app.telemetry.text.TextHelper;
import app.theme.ui.ThemedFragment;

import cn.bmob.v3.BmobUser;
import cn.lantatra.libv.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsHostFragment extends ThemedFragment {

    /**
     * Shared editor for "libvSettings". It stays null until a child's onCreatePreferences runs,
     * and whichever assignment comes last wins; both point at the same file.
     */
    public static SharedPreferences.Editor editor;

    @Override
    public void setupToolbar() {
        // Two separate tagged transactions, so the children can later be found by "preference" and
        // "user".
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.preferenceContainer, new SettingsPrefsFragment(), "preference");
        transaction.commit();
        FragmentManager fragmentManager2 = getChildFragmentManager();
        FragmentTransaction transaction2 = fragmentManager2.beginTransaction();
        transaction2.add(R.id.userContainer, new UserFragment(), "user");
        transaction2.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings_host;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every sticky event on the default bus when the view goes, so later screens do not
        // receive stale sticky posts.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    public static class SettingsPrefsFragment extends PreferenceFragmentCompat {

        /**
         * Set in onCreatePreferences. The listeners read it, so it must be set before any row can
         * be clicked.
         */
        public AppCompatActivity activity;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences9, rootKey);
            // The host context must be an AppCompatActivity. Listeners reach the activity through this
            // field.
            activity = (AppCompatActivity) getContext();
            SharedPreferences shared_lav = getActivity().getSharedPreferences("libvYun", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = shared_lav.edit();

            SharedPreferences shared = getActivity().getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
            editor = shared.edit();

            // findPreference returns null for a key that is not in preferences9, and the next call
            // would then throw, so every key used here must exist in that XML.
            final Preference feedback = findPreference("feedback");
            feedback.setOnPreferenceClickListener(new MailFeedbackListener(this));
            final Preference help = findPreference("help");
            help.setOnPreferenceClickListener(new OpenWebsiteListener(this));
            final Preference rating = findPreference("rating");
            rating.setOnPreferenceClickListener(new RateAppListener(this));
            final Preference about = findPreference("about");
            about.setOnPreferenceClickListener(new AboutListener(this));
            final Preference privacy = findPreference("privacy");
            privacy.setOnPreferenceClickListener(new PrivacyDialogListener(this));
            final Preference agreement = findPreference("agreement");
            agreement.setOnPreferenceClickListener(new OpenWebsiteListener(this));

            final Preference settings = findPreference("settings");
            settings.setOnPreferenceClickListener(new OpenSettingsListener(this));

            final Preference punch = findPreference("Punch");
            punch.setOnPreferenceClickListener(new PunchListener(this));

        }


    }


    public static class UserFragment extends PreferenceFragmentCompat {

        public AppCompatActivity activity;
        /**
         * Kept so the event handlers can change the account row's title after login or logout.
         */
        public Preference userPref;

        /**
         * Runs on the main thread, which the title change needs. "LoginSuccess" reads the current
         * Bmob user, which must then be non-null, and hides the keyboard. "QuitSuccess" restores
         * the not-logged-in title, and other values are ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void Event(ValueHolder msg) {

            if (msg.value.contentEquals("LoginSuccess")) {
                userPref.setTitle(BmobUser.getCurrentUser(BmobUser.class).getUsername());
                DialogUtils.postHideKeyboard(activity);
            } else if (msg.value.contentEquals("QuitSuccess")) {
                userPref.setTitle(getString(R.string.id_unlogin));
            }

        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences2, rootKey);
            activity = (AppCompatActivity) getContext();
            SharedPreferences shared_lav = getActivity().getSharedPreferences("libvYun", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = shared_lav.edit();

            SharedPreferences shared = getActivity().getSharedPreferences("libvSettings", Context.MODE_PRIVATE);
            editor = shared.edit();

            userPref = findPreference("User");
            // With no Bmob session the row shows the not-logged-in string instead of a name.
            if (BmobUser.getCurrentUser(BmobUser.class) != null) {
                userPref.setTitle(BmobUser.getCurrentUser(BmobUser.class).getUsername());
            } else
                userPref.setTitle(getString(R.string.id_unlogin));
            userPref.setOnPreferenceClickListener(new UserClickListener(this));


        }

        /**
         * Registering here and unregistering in onDestroy ties event delivery to the fragment's
         * life, not its view's. The isRegistered check avoids EventBus throwing on a second
         * register.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            //启用订阅事件
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            //关闭订阅事件
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }

        }

        /**
         * Imports every file that FileUtils.listMarkdownFiles finds under the external "Load"
         * directory as one row in the "mark" table. A null directory, a null or empty list, or a
         * database that cannot be opened ends the handler without a toast.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void Event(SyncMessage msg) {

            if (msg.title.contentEquals("_loadFile")) {
                List<FileInfo> files = new ArrayList<FileInfo>();

                final AppCompatActivity context = activity;

                File file = context.getExternalFilesDir("Load");
                if (file != null) {
                    String path = file.getAbsolutePath();
                    if (path != null && (files = FileUtils.listMarkdownFiles(path)) != null && !files.isEmpty()) {

                        new ArrayList<>();
                        new ArrayList<>();

                        DatabaseHelper databaseHelper17 = new DatabaseHelper(context, 17);
                        SQLiteDatabase db = null;
                        try {
                            db = databaseHelper17.getWritableDatabase();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // getWritableDatabase may throw and leave db null, so the helper is closed
                        // before returning.
                        if (db == null) {
                            databaseHelper17.close();
                            return;
                        }
                        // i counts the rows inserted so far and only drives the completion toast.
                        int i = 0; //行数

                        for (FileInfo fileInfo : files) {

                            String title = fileInfo.title;
                            String tag = context.getString(R.string.settings_force_letter);
                            // The content is the file's whole text, and the title comes from
                            // FileInfo, not from the file's contents.
                            String content = FileUtils.readFileText(new File(fileInfo.path), false);
                            // The pattern gives a sortable local timestamp with a 24-hour clock.
                            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String date = TextHelper.formatCurrentDate(sDateFormat, "sDateFormat.format(java.util.Date())");
                            String Chara = context.getString(R.string.settings_force_letter);

                            // Each row starts unsynced, with onlineId "undefined" and isOnline 0,
                            // and tag and Chara both hold the same string resource.
                            ContentValues value = new ContentValues();
                            value.put("title", title);
                            value.put("tag", tag);
                            value.put("content", content);
                            value.put("time", date);
                            value.put("onlineId", "undefined");
                            value.put("isOnline", 0);
                            value.put("Chara", Chara);

                            db.insert("mark", null, value);

                            // Only the last pass shows the toast: three files give i = 2 here and
                            // "All:3".
                            if (i == files.size() - 1) {
                                DialogUtils.showToast(context, (context.getString(R.string.load_file_completed) + '/' + "All:" + (i + 1)));
                            }

                            i++;
                        }
                        databaseHelper17.close();

                    }
                }

            }
        }
    }
}
