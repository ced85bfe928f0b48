package app.editor.fragment

import OooO0oo.OooO0O0.OooOOOo.Oooo000
import OooO0oo.OooOo00.OooOO0O_2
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

class SettingsFragment3 : ThemedFragment(), ThemedActivity.OnBackListener {
    override fun setupToolbar() {
        title = getString(R.string.action_settings)
        super.setupToolbar()
        if (isDarkMode()) {
            toolbar.setTitleTextColor(Color.BLACK)
        }
        toolbar
            .setNavigationOnClickListener { onBack() }
        val transaction = parentActivity
            .getSupportFragmentManager().beginTransaction()
        // Operation 1 adds the fragment to the container
        transaction.OooO(
            R.id.frame_content,
            PreferencesFragment(),
            "preference",
            1
        )
        transaction.OooO0o0()
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (getActivity() as ThemedActivity).setBackListener(this)
        (getActivity() as ThemedActivity).setInterceptBack(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDetach() {
        super.onDetach()
        (getActivity() as ThemedActivity).setBackListener(null)
        (getActivity() as ThemedActivity).setInterceptBack(false)
    }

    override val layoutId: Int
        get() = if (isDarkMode()) R.layout.activity_frame_dark else R.layout.activity_frame

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().OooOO0o()
        EventBus.getDefault().unregister(this)
    }

    override fun onBack() {
        parentActivity.getSupportFragmentManager().OoooOo0()
    }

    class PreferencesFragment : OooOO0O_2() {
        lateinit var hostActivity: Oooo000
        var userStore: PreferencesStore? = null
        var settingsStore: PreferencesStore? = null
        var textStore: PreferencesStore? = null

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

        override fun OooOOoo(bundle: Bundle?, s: String?) {
            OooOo0(R.xml.theme, s)
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            hostActivity = context as Oooo000
            settingsStore = PreferencesStore(hostActivity, "libvSettings")
            textStore = PreferencesStore(hostActivity, "libvText")
            userStore = PreferencesStore(hostActivity, "libvUser")
            val autoLoad = OooO0o("AutoLoad") as SwitchPreference
            val fastRecord = OooO0o("fast_record") as SwitchPreference
            val fastRecordDialog = OooO0o("fast_record_dialog") as SwitchPreference
            val notificationRecord = OooO0o("notification_record") as SwitchPreference
            autoLoad.OooOooo(false)
            fastRecord.OooOooo(false)
            notificationRecord.OooOooo(false)
            var name: String? = null
            var vipStatus: String = getString(R.string.havent_active)
            if (BmobUser.isLogin()) {
                name = BmobUser.getCurrentUser(LibvUser::class.java).objectId
                if (UserVipManager.isActivated()) {
                    vipStatus = if (BmobUser.getCurrentUser(LibvUser::class.java)
                            .time != null &&
                        !BmobUser.getCurrentUser(LibvUser::class.java)
                            .time!!
                            .contentEquals("")
                    ) (getString(R.string.is_vip)
                        + ", "
                        + BmobUser.getCurrentUser(LibvUser::class.java).time
                        + getString(R.string.excl)) else getString(R.string.activate_forever)
                    autoLoad.OooOooo(true)
                    fastRecord.OooOooo(true)
                    notificationRecord.OooOooo(true)
                }
                autoLoad.Oooo0o0(settingsStore!!.sharedPreferences.getBoolean("autoload", false))
                fastRecord.Oooo0o0(settingsStore!!.sharedPreferences.getBoolean("fast", false))
                fastRecordDialog.Oooo0o0(settingsStore!!.sharedPreferences.getBoolean("record_dialog", false))
                notificationRecord.Oooo0o0(
                    settingsStore!!.sharedPreferences.getBoolean(
                        "notification_record",
                        false
                    )
                )
            }
            val i = textStore!!.sharedPreferences.getInt("length", -1)
            var preference = OooO0o("l-code")
            preference.Oooo00o(name)
            preference.onPreferenceClickListener = PreferenceClickListener(0, this)
            val focus = OooO0o("activate")
            focus.Oooo00o(vipStatus)
            focus
                .onPreferenceClickListener = (PreferenceClickListener(1, this))
            preference = OooO0o("invite")
            preference.onPreferenceClickListener = ShowInputDialogClickListener(this)
            preference = OooO0o("invitedCode")
            var icode = userStore!!.sharedPreferences.getString("iCode", "")
            if (icode == null) {
                icode = ""
            }
            if (!icode.contentEquals("")) {
                preference.Oooo00o(icode)
                preference.onPreferenceClickListener =
                    CopyInviteCodeListener(
                        this,
                        icode
                    )
            } else {
                preference.onPreferenceClickListener = InviteCodeClickListener(this)
            }
            val exit = OooO0o("exit")
            exit.onPreferenceClickListener = PreferenceClickListener(2, this)
            preference = OooO0o("change")
            preference.onPreferenceClickListener = PreferenceClickListener(3, this)
            preference = OooO0o("code")
            preference.Oooo00o("$i")
            val uPreference = OooO0o("punch_time")
            val p = BmobUser.getCurrentUser(LibvUser::class.java)
                .punch
            uPreference.Oooo0(getString(R.string.have_punch) + " " + p + " " + getString(R.string.days_punch))
            uPreference.Oooo00o(
                (getString(R.string.last_punch)
                    + BmobUser.getCurrentUser(LibvUser::class.java)
                    .punchTime)
            )
            preference = OooO0o("Yun")
            preference.onPreferenceClickListener = PreferenceClickListener(4, this)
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
