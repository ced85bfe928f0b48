/*
 * Copies a fixed invite code to the system clipboard as plain text when its preference is clicked,
 * then shows a confirmation toast through the settings fragment.
 */
package app.editor.fragment

import android.content.ClipData
import android.content.ClipboardManager
import androidx.preference.Preference
import app.account.DialogUtils
import cn.lantatra.libv.R

class CopyInviteCodeListener(
    private val fragment: SettingsFragment3.PreferencesFragment,
    private val inviteCode: String
) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // This throws if the fragment is detached, because getActivity() then returns null.
        val activity = fragment.getActivity()!!
        val manager = activity.getSystemService("clipboard") as ClipboardManager
        val clip = ClipData.newPlainText("Label", "" + inviteCode)
        manager.setPrimaryClip(clip)
        DialogUtils.showToast(fragment.hostActivity, fragment.getString(R.string.copied_code_hint))
        // Returning true marks the click as handled.
        return true
    }
}
