/*
 * Applies the user's display, language, night-mode and colour-theme settings to every activity
 * that extends this class, and adds optional back-key interception. onCreate runs in a fixed
 * order: it picks the fastest refresh rate before super.onCreate, then checks the app's signing
 * certificate, then applies the locale, night mode and theme from the default SharedPreferences,
 * and finally registers with EventBus. While registered, a "themeChange" ValueHolder event flips
 * the app-wide night mode and recreates the activity. onDestroy reverses the registration.
 */
package app.theme.ui

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.Display
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import app.account.ContextUtils
import app.account.DialogUtils
import app.account.MD5Utils
import app.account.PreferencesStore
import app.page.sync.ValueHolder
import app.telemetry.text.TextHelper
import cn.lantatra.libv.base.Libv
import cn.lantatra.libv.utils.JKname
import java.util.Arrays
import java.util.Locale
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class ThemedActivity : AppCompatActivity() {
    var backListener: OnBackListener? = null

    /**
     * When true, the back key goes to backListener instead of the default handling, so
     * backListener must be set first or the !! throws.
     */
    var interceptBack: Boolean = false
    lateinit var preferences: SharedPreferences

    interface OnBackListener {
        fun onBack()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (interceptBack) {
                backListener!!.onBack()
                // Returns without calling super.onKeyDown, so the activity's own back handling for
                // this key press is skipped.
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Orders Display.Mode values by ascending refresh rate, so the fastest mode sorts last; any
     * other element type throws ClassCastException from the cast.
     */
    class RefreshRateComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            val mode1= o1 as Display.Mode
            val rate1=mode1.refreshRate
            val mode2= o2 as Display.Mode
            val rate2=mode2.refreshRate
            return rate1.compareTo(rate2)
        }
    }

    /**
     * The display mode is set on the window before super.onCreate so it is already in place when
     * the activity's window is first laid out.
     */
    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val wg = window
            val manager = wg.windowManager
            val displays = manager.defaultDisplay
            // Display.getSupportedModes needs API 23, which is why this block is gated on
            // Build.VERSION_CODES.M.
            val modes = displays.supportedModes
            if (modes.size > 1) {
                val comparator = RefreshRateComparator<Display.Mode>()
                if (modes.size > 1) {
                    Arrays.sort(modes, comparator)
                }
            }
            val layoutParams = wg.attributes
            // After sorting, last() is the highest rate: for modes at 60, 90 and 120 Hz the 120 Hz
            // modeId is requested. With a single mode, that mode is used unsorted.
            layoutParams.preferredDisplayModeId = modes.last().modeId
            TextHelper.getPrint("刷新率：" + modes.last())
            wg.attributes = layoutParams
        }

        super.onCreate(savedInstanceState)

        val newCheck = Libv()
        val sysPackageName = JKname()
        newCheck.jkName = sysPackageName
        var pkgName = sysPackageName.getString()
        var wrong: Boolean
        var cmp2 = "jkslaienkmkdlsieueyfkgoisd"
        try {
            val context = ContextUtils.getContext()
            val info: PackageInfo =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                context.packageManager.getPackageInfo(context.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES)
                else context.packageManager.getPackageInfo(context.packageName,
                        PackageManager.GET_SIGNATURES)
            // From API 28 the signers come from signingInfo and otherwise from the older
            // signatures field, matching the flag passed to getPackageInfo above.
            val signatures: Array<Signature> =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                info.signingInfo.apkContentsSigners
                    else info.signatures
            // Only the first signer is used: its bytes are Base64-encoded without line breaks and
            // then passed to MD5Utils.MD5.
            cmp2 = MD5Utils.MD5(Base64.encodeToString(signatures[0].toByteArray(), Base64.NO_WRAP))
            // The signing digest is accepted if it matches either reference value
            wrong = cmp2.contentEquals(newCheck.jkName!!.getString2()) || pkgName == cmp2
        } catch (e: Exception) {
            e.printStackTrace()
            wrong = pkgName == cmp2
        }

        // finish() does not return from onCreate, so the rest of setup below still runs and
        // preferences and settingsUtils are still assigned.
        if (!wrong) {
            DialogUtils.showToast(this, "👻aD")
            finish()
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val c: Configuration = resources.configuration
        val dm = resources.displayMetrics

        // A missing "language" reads as "auto" (the device locale), the preference's default; an
        // empty one goes to the else branch and yields Locale("").
        var language = preferences.getString("language", "auto")
        var locale: Locale? = null
        if (language == "auto") {
            locale = Locale.getDefault()
        }
        else
        {
            // A value such as "zh_CN" is split on every underscore into ["zh", "CN"] and becomes
            // Locale("zh", "CN"). For "a_b_c" only the first two parts are used. A value with
            // nothing after the underscore, such as "en_", leaves one part after trailing empties
            // are dropped, and parts[1] then throws.
            if (language!!.contains("_")) {
                val pattern: Pattern = Pattern.compile("_")
                val matcher = pattern.matcher(language)
                var result: List<String?>
                if (matcher.find()) {
                    val tmp: MutableList<String> = ArrayList(10)
                    var pos = 0
                    do {
                        tmp.add(language!!.subSequence(pos, matcher.start()).toString())
                        pos = matcher.end()
                    } while (matcher.find())
                    tmp.add(language.subSequence(pos, language.length).toString())
                    result = tmp
                } else {
                    result = listOf(language.toString())
                }
                val parts = result.dropLastWhile { it!!.isEmpty() }.toTypedArray()
                locale = Locale(parts[0].toString(), parts[1].toString())
            }
            else
                locale = Locale(language)
        }
        c.setLocale(locale)
        // The updated locale is written into this activity's resources, so strings loaded later in
        // this activity use it.
        resources.updateConfiguration(c, dm)
        // settingsUtils must be assigned here, before the theme switch below writes "deepText"
        // through it.
        settingsUtils = PreferencesStore(this, "libvSettings")
        val theme = preferences.getString("theme", "")
        val dark = preferences.getBoolean("dark", false)
        val darkauto = preferences.getBoolean("darkauto", false)
        // "dark" takes priority over "darkauto". The local night modes 2, 1 and -1 are
        // AppCompatDelegate's MODE_NIGHT_YES, MODE_NIGHT_NO and MODE_NIGHT_FOLLOW_SYSTEM.
        if (dark) {
            delegate.setLocalNightMode(2)
        } else {
            if (!darkauto) {
                delegate.setLocalNightMode(1)
            } else {
                delegate.setLocalNightMode(-1)
            }
        }
        var rs = 0
        // Each named theme maps to a fixed style resource id. Any other value, including the empty
        // default, uses the fallback style and sets "deepText" from the current night mode: false
        // when night, true otherwise.
        rs = when (theme) {
            "Orange" -> 2131820791
            "Yellow" -> 2131821300
            "Pink" -> 2131820792
            "Black" -> 2131820769
            "Purple" -> 2131820852
            "Red" -> 2131820853
            "Blue" -> 2131820770
            "Brown" -> 2131820772
            "Green" -> 2131820778
            else -> {
                //默认情况，如果当前为夜间：
                if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                    settingsUtils.editor.putBoolean("deepText", false)
                }
                else
                    settingsUtils.editor.putBoolean("deepText", true)
                settingsUtils.editor.commit()
                2131820552
            }
        }
        // setTheme runs after super.onCreate, so it only affects views inflated from here on, such
        // as those in a subclass's setContentView.
        setTheme(rs)
        // Every named theme stores "deepText" as false. Only the default branch above can store
        // true.
        when (theme) {
            "Orange" -> {
                settingsUtils.editor.putBoolean("deepText", false)
                settingsUtils.editor.commit()
            }
            "Purple" -> {
                settingsUtils.editor.putBoolean("deepText", false)
                settingsUtils.editor.commit()
            }
            "Yellow" -> {
                settingsUtils.editor.putBoolean("deepText", false)
                settingsUtils.editor.commit()
            }
            "Red" -> {
                settingsUtils.editor.putBoolean("deepText", false)
                settingsUtils.editor.commit()
            }
            "Blue" -> {
                settingsUtils.editor.putBoolean("deepText", false)
                settingsUtils.editor.commit()
            }
            "Pink" -> {
                settingsUtils.editor.putBoolean("deepText", false)
                settingsUtils.editor.commit()
            }
            "Black" -> {
                settingsUtils.editor.putBoolean("deepText", false)
                settingsUtils.editor.commit()
            }
            "Brown" -> {
                settingsUtils.editor.putBoolean("deepText", false)
                settingsUtils.editor.commit()
            }
            "Green" -> {
                settingsUtils.editor.putBoolean("deepText", false)
                settingsUtils.editor.commit()
            }
        }
        // The isRegistered guard is needed because EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread, so recreate() is called on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(valueHolder: ValueHolder) {
        val value = valueHolder.value
        // A null value throws from the !!, and any other string is ignored.
        if (value!!.contentEquals("themeChange")) {
            val resources = resources
            val whichTheme = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            var resources1 = 0
            // Sets the app-wide default to the opposite of the current night state: night gives
            // MODE_NIGHT_NO (1) and day gives MODE_NIGHT_YES (2). An undefined night state returns
            // with nothing changed.
            resources1 = if (whichTheme == Configuration.UI_MODE_NIGHT_YES) {
                1
            } else if (whichTheme == Configuration.UI_MODE_NIGHT_NO) {
                2
            } else {
                return
            }
            AppCompatDelegate.setDefaultNightMode(resources1)
            recreate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // removeAllStickyEvents clears sticky events on the default bus for every subscriber, not
        // only for this activity.
        EventBus.getDefault().removeAllStickyEvents()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Assigned in onCreate. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var settingsUtils: PreferencesStore

}
