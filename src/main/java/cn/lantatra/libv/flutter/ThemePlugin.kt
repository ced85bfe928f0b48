/*
 * Tells Dart over the theme_plugin channel whether dark mode is on, and answers only the
 * isDarkMode call. The answer comes from AppCompat's default night mode. When that mode follows
 * the system, it falls back to the configuration of the app context, which is set on attach.
 */
package cn.lantatra.libv.flutter

import android.content.Context
import android.content.res.Configuration

import cn.lantatra.libv.data.CurrentUser

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import androidx.appcompat.app.AppCompatDelegate

class ThemePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private var context: Context? = null
    private var instance: CurrentUser = CurrentUser.getInstance()
    // 2 表示深色模式
    private fun isDarkMode(): Boolean {
        val mode = AppCompatDelegate.getDefaultNightMode()
        if (mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            // Before attach the context is null and this returns false; otherwise uiMode 0x21
            // masked with 0x30 gives 0x20, the night-yes value, so the result is true.
            val uiMode = context?.resources?.configuration?.uiMode ?: return false
            return (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }
        // Any explicit mode other than 2, such as MODE_NIGHT_NO, gives false.
        return mode == 2
    }
    // 只读属性
    fun getInstance(): CurrentUser {
        return instance
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "theme_plugin")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "isDarkMode") {
            result.success(isDarkMode())
        }
    }
}
