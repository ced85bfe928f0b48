/*
 * Handles clicks on several settings preferences, with the action code given at construction
 * choosing what happens. Every branch casts the host to PreferencesFragment and works through its
 * activity, view and stores. Code 0 copies the user's object id and code 1 may show the donate
 * dialog. Code 2 logs out, resets stored flags and restarts MainActivity, and code 3 opens account
 * settings. Code 4 routes by login and VIP state. Each handled code returns true, and any other
 * code throws.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.preference.Preference
import cn.bmob.v3.BmobUser
import cn.lantatra.libv.MainActivity
import cn.lantatra.libv.R
import cn.lantatra.libv.bean.LibvUser
import app.account.DialogUtils
import app.account.DonateDialog
import app.account.UserVipManager
import app.editor.fragment.AccountSettingsFragment
import app.editor.fragment.SettingsFragment3
import app.editor.fragment.SettingsFragment3.PreferencesFragment
import app.editor.fragment.TabbedFragment
import app.page.sync.ValueHolder
import org.greenrobot.eventbus.EventBus
import androidx.fragment.app.FragmentTransaction

/**
 * The host is typed Any, but each branch casts it to PreferencesFragment, so a different host type
 * fails with ClassCastException on click.
 */
class PreferenceClickListener(val action: Int, val host: Any) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (action) {
            0 -> {
                // copy the current user's object id
                (host as PreferencesFragment).apply {
                    val clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The empty-string prefix turns the objectId into text; a null objectId
                    // becomes "null".
                    val clip = ClipData.newPlainText("Label", "" + BmobUser.getCurrentUser(BmobUser::class.java).objectId)
                    clipboard.setPrimaryClip(clip)
                    DialogUtils.showToast(hostActivity, getString(R.string.copied))
                }
                return true
            }
            1 -> {
                (host as PreferencesFragment).apply {
                    val donateCard = DonateDialog(hostActivity!!, view!!, SettingsFragment3.isDarkMode())
                    // The dialog is built first but shown only to non-VIP users, or to VIP users
                    // whose time is a non-empty string. For example, a VIP user whose time is ""
                    // returns without seeing it.
                    if (UserVipManager.isVip()) {
                        if (BmobUser.getCurrentUser(LibvUser::class.java).time == null) {
                            return true
                        }
                        if (BmobUser.getCurrentUser(LibvUser::class.java).time!! == "") {
                            return true
                        }
                    }
                    donateCard.show()
                    return true
                }
            }
            2 -> {
                // log out and clear the stored login state
                BmobUser.logOut()
                (host as PreferencesFragment).apply {
                    settingsStore!!.editor.putBoolean("fast", false)
                    settingsStore!!.editor.commit()
                    settingsStore!!.editor.putBoolean("record_dialog", false)
                    settingsStore!!.editor.commit()
                    settingsStore!!.editor.putBoolean("autoload", false)
                    settingsStore!!.editor.commit()
                    userStore!!.editor.putString("iCode", "")
                    userStore!!.editor.commit()
                    // QuitSuccess is posted before the activity is restarted, so subscribers learn
                    // of the logout first.
                    EventBus.getDefault().post(ValueHolder("QuitSuccess"))
                    // The intent is built from hostActivity before finish() is called.
                    // MainActivity then starts fresh.
                    val intent = Intent(hostActivity, MainActivity::class.java)
                    hostActivity!!.finish()
                    startActivity(intent)
                }
                return true
            }
            3 -> {
                val accountFragment3 = AccountSettingsFragment()
                (host as PreferencesFragment).apply {
                    val fragmentManager = hostActivity!!.supportFragmentManager
                    val transaction: FragmentTransaction = fragmentManager.beginTransaction()
                    // The arguments are, in order, enter, exit, pop-enter and pop-exit, so
                    // editor_out plays when Back removes the fragment.
                    transaction.setCustomAnimations(R.anim.editor_in, R.anim.editor_stay,
                            R.anim.editor_stay, R.anim.editor_out)
                    // add keeps the settings fragment underneath, and addToBackStack lets Back
                    // remove the added fragment.
                    transaction.add(R.id.nav_host_fragment, accountFragment3)
                    transaction.addToBackStack(null)
                    transaction.commit()
                    return true
                }
            }
            4 -> {
                (host as PreferencesFragment).apply {
                    val donateCard = DonateDialog(hostActivity!!, view!!, SettingsFragment3.isDarkMode())
                    // The checks run in order. A user who is not logged in gets a login toast, a
                    // logged-in non-VIP user gets the donate dialog, and only a VIP user gets
                    // TabbedFragment.
                    if (BmobUser.getCurrentUser(LibvUser::class.java) == null) {
                        DialogUtils.showToast(hostActivity, getString(R.string.login))
                    } else if (!UserVipManager.isVip()) {
                        donateCard.show()
                    } else {
                        val tabbedFragment = TabbedFragment()
                        val fragmentManager = hostActivity!!.supportFragmentManager
                        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
                        transaction.setCustomAnimations(R.anim.editor_in, R.anim.editor_stay,
                                R.anim.editor_stay, R.anim.editor_out)
                        transaction.add(R.id.nav_host_fragment, tabbedFragment)
                        transaction.addToBackStack(null)
                        transaction.commit()
                        return true
                    }
                    return true
                }
            }
        }
        // This is reached only for action codes outside 0 to 4, since every listed branch returns
        // true.
        throw NullPointerException()
    }

}
