/*
 * Saves on/off switches from a settings screen into the private "libvSettings" shared preferences
 * file, one key per kind. Kinds 1 to 3 write whenever the new value differs from the switch. Kind
 * 0 writes "fast" only for a signed-in Bmob user whose vip field equals their objectId. Otherwise
 * it shows toasts or opens a donation dialog.
 */
package unnamed

import android.content.Context.MODE_PRIVATE
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import app.account.DialogUtils
import app.account.DonateDialog
import app.account.UserVipManager
import app.editor.fragment.SettingsFragment3
import cn.bmob.v3.BmobUser
import cn.lantatra.libv.R
import cn.lantatra.libv.bean.LibvUser

/**
 * kind picks the setting: 0 for "fast", 1 to 3 for the other switches. Any other value throws
 * NullPointerException. fragment must be a SettingsFragment3.PreferencesFragment and
 * switchPreference a SwitchPreference, or the casts throw.
 */
class PreferenceChangeHandler(@JvmField val kind: Int, @JvmField val fragment: Any, @JvmField val switchPreference: Any) : Preference.OnPreferenceChangeListener {
    /**
     * Each handled kind returns true, including the paths that write nothing, so the preference
     * library still accepts newValue.
     */
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        when (kind) {
            1 -> {
                // A write happens only on a real change. Example: the switch is off and the user
                // taps it, so newValue is true and isChecked is false; the switch is set to true
                // and "record_dialog" is saved as true.
                if ((switchPreference as SwitchPreference).isChecked != newValue) {
                    switchPreference.setChecked((newValue as Boolean))
                    // activity!! throws if the fragment is not attached. commit() writes
                    // synchronously before returning.
                    with(((fragment as SettingsFragment3.PreferencesFragment).activity)!!.getSharedPreferences("libvSettings", MODE_PRIVATE).edit()){
                        putBoolean("record_dialog", newValue)
                        commit()
                    }
                }
                return true
            }
            2 -> {
                if ((switchPreference as SwitchPreference).isChecked != newValue) {
                    switchPreference.setChecked(newValue as Boolean)
                    with(((fragment as SettingsFragment3.PreferencesFragment).activity)!!.getSharedPreferences("libvSettings", MODE_PRIVATE).edit()){
                        putBoolean("notification_record", newValue)
                        commit()
                    }
                }
                return true
            }
            3 -> {
                if ((switchPreference as SwitchPreference).isChecked != newValue) {
                    switchPreference.setChecked(newValue as Boolean)
                    with(((fragment as SettingsFragment3.PreferencesFragment).activity)!!.getSharedPreferences("libvSettings", MODE_PRIVATE).edit()){
                        putBoolean("autoload", newValue)
                        commit()
                    }
                }
                return true
            }
            0 -> {
                // The dialog is built on every call, but only the UserVipManager branch below
                // shows it.
                val builder = DonateDialog((fragment as SettingsFragment3.PreferencesFragment).hostActivity!!, fragment.view!!, SettingsFragment3.isDarkMode()
                ) //捐赠弹框
                // Unlocking "fast" needs the user's vip string to match their own objectId
                // exactly. A null vip skips this block.
                if (BmobUser.isLogin() && BmobUser.getCurrentUser(LibvUser::class.java).vip != null && BmobUser.getCurrentUser(LibvUser::class.java).vip!!.contentEquals(
                        BmobUser.getCurrentUser(LibvUser::class.java).objectId)) {
                    // If the switch already holds newValue, nothing returns here, so control falls
                    // through to the checks below.
                    if ((switchPreference as SwitchPreference).isChecked != newValue as Boolean) {
                        switchPreference.setChecked(newValue)
                        with(((fragment).activity)!!.getSharedPreferences("libvSettings", MODE_PRIVATE).edit()){
                            putBoolean("fast", newValue)
                            commit()
                        }
                        return true
                    }
                }
                // When no one is signed in, the switch is forced off and two toasts are shown.
                if (!BmobUser.isLogin()) {
                    DialogUtils.showToast(fragment.hostActivity, fragment.getString(R.string.client_sign_first))
                    (switchPreference as SwitchPreference).setChecked(false)
                    DialogUtils.showToast(fragment.hostActivity, fragment.getString(R.string.plea_donation))
                }
                else if (UserVipManager.isVip()) {
                    builder.show()
                }
                // Reached by every kind 0 path that did not return after saving.
                return true
            }
            else -> throw NullPointerException()
        }
    }
}
