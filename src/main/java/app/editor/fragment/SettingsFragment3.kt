/*
 * Shows the settings screen. The outer themed fragment sets up the toolbar, adds an inner
 * preference fragment to the activity's frame, and turns back presses into back-stack pops while
 * it is attached. The inner fragment inflates the preference XML, opens three PreferencesStore
 * files, and fills summaries and switch states from them and from the current Bmob user. Three of
 * its switches are enabled only for a logged-in VIP user. Click and change handlers all receive
 * the inner fragment, and an EventBus subscription resets the user's multi flag after a successful
 * login sync.
 */
package app.editor.fragment

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import androidx.preference.SwitchPreference
import app.account.PreferencesStore
import app.account.UserVipManager
import app.page.sync.SyncMessage
import app.theme.ui.ThemedActivity
import app.theme.ui.ThemedFragment
import cn.bmob.v3.BmobUser
import cn.lantatra.libv.R
import cn.lantatra.libv.bean.LibvUser
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.PreferenceChangeHandler
import unnamed.PreferenceClickListener

/**
 * While attached, this fragment is the hosting ThemedActivity's backListener with interceptBack
 * on. Detaching clears both.
 */
class SettingsFragment3 : ThemedFragment(), ThemedActivity.OnBackListener {
    /**
     * The title is assigned before the base toolbar setup runs. In dark mode, the title colour is
     * then forced to black.
     */
    override fun setupToolbar() {
        title = getString(R.string.action_settings)
        super.setupToolbar()
        if (isDarkMode()) {
            toolbar.setTitleTextColor(Color.BLACK)
        }
        toolbar
            .setNavigationOnClickListener { onBack() }
        // The preference list goes into frame_content under the tag "preference". commit() applies
        // the transaction asynchronously, not right away.
        val transaction = parentActivity
            .getSupportFragmentManager().beginTransaction()
        // Operation 1 adds the fragment to the container
        transaction.add(
            R.id.frame_content,
            PreferencesFragment(),
            "preference"
        )
        transaction.commit()
        // Opting into the options menu lets onCreateOptionsMenu clear any items that the activity
        // or other fragments added.
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (getActivity() as ThemedActivity).backListener = this
        (getActivity() as ThemedActivity).interceptBack = true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDetach() {
        super.onDetach()
        (getActivity() as ThemedActivity).backListener = null
        (getActivity() as ThemedActivity).interceptBack = false
    }

    /**
     * The layout is picked each time from the current dark-mode flag.
     */
    override fun getLayoutId(): Int =
        if (isDarkMode()) R.layout.activity_frame_dark else R.layout.activity_frame

    override fun onDestroyView() {
        super.onDestroyView()
        // This drops every sticky event on the default bus, not only the ones tied to this
        // fragment.
        EventBus.getDefault().removeAllStickyEvents()
        EventBus.getDefault().unregister(this)
    }

    override fun onBack() {
        // Pops the activity's fragment back stack instead of letting the activity handle back
        // itself.
        parentActivity.getSupportFragmentManager().popBackStack()
    }

    /**
     * Holds the actual preference list. All of its state is filled in onCreatePreferences.
     */
    class PreferencesFragment : PreferenceFragmentCompat() {
        /**
         * Reading this before onCreatePreferences runs throws
         * UninitializedPropertyAccessException.
         */
        lateinit var hostActivity: AppCompatActivity
        @JvmField var userStore: PreferencesStore? = null
        var settingsStore: PreferencesStore? = null
        var textStore: PreferencesStore? = null

        /**
         * Runs on the main thread. Only title "Login" with message "success" clears the multi flag
         * and updates the current user, and MultiDeviceUpdateListener gets the result. A null
         * title or message throws.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun Event(event: SyncMessage) {
            if (event.title!!.contentEquals("Login")) {
                if (event.message!!.contentEquals("success")) {
                    val currentUser = BmobUser.getCurrentUser(LibvUser::class.java)
                    currentUser.setMulti(false)
                    currentUser.update(
                        BmobUser.getCurrentUser(
                        LibvUser::class.java
                        ).objectId,
                        MultiDeviceUpdateListener(this)
                    )
                }
            }
        }

        override fun onCreatePreferences(bundle: Bundle?, s: String?) {
            setPreferencesFromResource(R.xml.theme, s)
            // The guard matters because EventBus rejects registering the same subscriber twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            // The cast requires the fragment's context to be an AppCompatActivity.
            hostActivity = context as AppCompatActivity
            settingsStore = PreferencesStore(hostActivity, "libvSettings")
            textStore = PreferencesStore(hostActivity, "libvText")
            userStore = PreferencesStore(hostActivity, "libvUser")
            // Each key must exist in R.xml.theme, or the !! throws.
            val autoLoad = findPreference<SwitchPreference>("AutoLoad")!!
            val fastRecord = findPreference<SwitchPreference>("fast_record")!!
            val fastRecordDialog = findPreference<SwitchPreference>("fast_record_dialog")!!
            val notificationRecord = findPreference<SwitchPreference>("notification_record")!!
            // fast_record_dialog is the one switch left enabled for everyone.
            autoLoad.isEnabled = false
            fastRecord.isEnabled = false
            notificationRecord.isEnabled = false
            var name: String? = null
            // When logged out, this stays as havent_active and the name summary stays null.
            var vipStatus: String = getString(R.string.havent_active)
            if (BmobUser.isLogin()) {
                name = BmobUser.getCurrentUser(LibvUser::class.java).objectId
                if (UserVipManager.isVip()) {
                    // A non-empty time gives is_vip + ", " + time + excl. For example, time "T"
                    // gives "<is_vip>, T<excl>". A null or empty time shows activate_forever.
                    vipStatus = if (BmobUser.getCurrentUser(LibvUser::class.java)
                            .time != null &&
                        !BmobUser.getCurrentUser(LibvUser::class.java)
                            .time!!
                            .contentEquals("")
                    ) (getString(R.string.is_vip)
                        + ", "
                        + BmobUser.getCurrentUser(LibvUser::class.java).time
                        + getString(R.string.excl)) else getString(R.string.activate_forever)
                    autoLoad.isEnabled = true
                    fastRecord.isEnabled = true
                    notificationRecord.isEnabled = true
                }
                // Switch states are read from libvSettings only when logged in. Otherwise they
                // keep whatever the XML sets.
                autoLoad.setChecked(settingsStore!!.preferences.getBoolean("autoload", false))
                fastRecord.setChecked(settingsStore!!.preferences.getBoolean("fast", false))
                fastRecordDialog.setChecked(settingsStore!!.preferences.getBoolean("record_dialog", false))
                notificationRecord.setChecked(
                    settingsStore!!.preferences.getBoolean(
                        "notification_record",
                        false
                    )
                )
            }
            // The value is -1 when no length is stored, and it becomes the summary of "code".
            val i = textStore!!.preferences.getInt("length", -1)
            var preference = findPreference<Preference>("l-code")!!
            // A null name clears the summary.
            preference.setSummary(name)
            preference.onPreferenceClickListener = PreferenceClickListener(0, this)
            val focus = findPreference<Preference>("activate")!!
            focus.setSummary(vipStatus)
            focus
                .onPreferenceClickListener = (PreferenceClickListener(1, this))
            preference = findPreference<Preference>("invite")!!
            preference.onPreferenceClickListener = ShowInputDialogClickListener(this)
            preference = findPreference<Preference>("invitedCode")!!
            var icode = userStore!!.preferences.getString("iCode", "")
            // This check only covers the nullable type that getString returns.
            if (icode == null) {
                icode = ""
            }
            // With a stored code, the preference shows it and copies it on click. With no code,
            // InviteCodeClickListener handles the click.
            if (!icode.contentEquals("")) {
                preference.setSummary(icode)
                preference.onPreferenceClickListener =
                    CopyInviteCodeListener(
                        this,
                        icode
                    )
            } else {
                preference.onPreferenceClickListener = InviteCodeClickListener(this)
            }
            val exit = findPreference<Preference>("exit")!!
            exit.onPreferenceClickListener = PreferenceClickListener(2, this)
            preference = findPreference<Preference>("change")!!
            preference.onPreferenceClickListener = PreferenceClickListener(3, this)
            preference = findPreference<Preference>("code")!!
            // For example, with no stored length this shows "-1".
            preference.setSummary("$i")
            val uPreference = findPreference<Preference>("punch_time")!!
            // This null check covers the logged-out case, where the earlier calls were guarded by
            // isLogin.
            val punchUser = BmobUser.getCurrentUser(LibvUser::class.java)
            if (punchUser != null) {
                val p = punchUser
                    .punch
                // For example, a punch count of 5 gives "<have_punch> 5 <days_punch>".
                uPreference.setTitle(getString(R.string.have_punch) + " " + p + " " + getString(R.string.days_punch))
                uPreference.setSummary(
                    (getString(R.string.last_punch)
                        + punchUser
                        .punchTime)
                )
            }
            preference = findPreference<Preference>("Yun")!!
            preference.onPreferenceClickListener = PreferenceClickListener(4, this)
            // Each switch gets its own change handler, with a distinct integer and a reference to
            // that switch.
            autoLoad
                .onPreferenceChangeListener = PreferenceChangeHandler(3, this, autoLoad)
            fastRecord
                .onPreferenceChangeListener = (PreferenceChangeHandler(0, this, fastRecord))
            fastRecordDialog
                .onPreferenceChangeListener =
                PreferenceChangeHandler(
                    1,
                    this,
                    fastRecordDialog
                )
            notificationRecord
                .onPreferenceChangeListener =
                PreferenceChangeHandler(
                    2,
                    this,
                    notificationRecord
                )
        }

        /**
         * This unregister balances the registration in onCreatePreferences, which
         * PreferenceFragmentCompat calls from onCreate.
         */
        override fun onDestroy() {
            super.onDestroy()
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }

    companion object {
        @JvmStatic
        fun isDarkMode(): Boolean = ThemedFragment.deepTextEnabled
    }
}
