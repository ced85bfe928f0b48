/*
 * Builds the account screen from the current user, network state and app settings, then hands the
 * results to the AccountScreen composable. onCreate picks membership, expiry and action labels,
 * formats the user's assets and registers two Flutter engines. onDestroy removes those engines
 * from FlutterEngineCache under the same keys passed to prepareEngine, so the two sets of keys
 * must stay matched.
 */
package cn.lantatra.libv.compose

import android.os.Bundle

import androidx.activity.compose.setContent

import cn.lantatra.libv.R
import cn.lantatra.libv.data.CurrentUser

import io.flutter.embedding.engine.FlutterEngineCache

import java.text.DecimalFormat

import compat.WindowHelper

import core.AppSettings
import core.FlutterEngineHelper

import util.NetworkMonitor
import util.PreferenceHelper

class AccountActivity : ComponentBaseActivity() {

    lateinit var userPrefs : PreferenceHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the window stops fitting system windows before any of the
        // activity's own setup runs.
        WindowHelper.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        NetworkMonitor.getInstance().init()
        val user = CurrentUser.getInstance()
        // The three labels start as offline defaults and change only when the connectivity check
        // below succeeds.
        var membershipTitle = getString(R.string.blur_text_2)
        var dueStr = getString(R.string.add_account)
        var time = getString(R.string.login)
        val isNetworkConnected = NetworkMonitor.isConnected()
        if(isNetworkConnected) {
            val validUntil = getString(R.string.validUntil)
            // A null, empty or literal "null" time all count as no expiry, so time "null" gives
            // the not-membership message with the trial label.
            if(user.time != null && !user.time.contentEquals("")
                && !user.time.contentEquals("null")) {
                time = validUntil + ", " +
                        user.time + getString(R.string.afterDate)
                dueStr = getString(R.string.renewal)
            } else {
                time = getString(R.string.not_membership_available)
                dueStr = getString(R.string.trail)
            }
            membershipTitle = user.membershipTitle
            // An empty title from the user falls back to the placeholder string rather than
            // showing blank text.
            if (membershipTitle.isEmpty()) {
                membershipTitle = getString(R.string.blur_text)
            }
        }
        userPrefs = PreferenceHelper(this, "libvUser")
        val punch: Int = user.punch
        val assets: Long = user.assets
        // The "#,###" pattern groups thousands, so assets 1234567 becomes "1,234,567" in a locale
        // that uses commas.
        val formattedNumber: String = DecimalFormat("#,###").format(assets)
        FlutterEngineHelper.prepareEngine(this, "GooglePay", "/GooglePay")
        FlutterEngineHelper.prepareEngine(this, "Assets", "/Assets")

        var darkTheme = false
        // Only theme mode 2 turns on the dark theme; every other value leaves it light.
        if (AppSettings.themeMode == 2) {
            darkTheme = true
        }
        setContent {
                AccountScreen(darkTheme, user, membershipTitle, formattedNumber, punch, dueStr, time)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        FlutterEngineCache.getInstance().remove("GooglePay")
        FlutterEngineCache.getInstance().remove("Assets")
    }
}
