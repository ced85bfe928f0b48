/*
 * Serves the current user singleton to Flutter over the "user_plugin" method channel.
 * onAttachedToEngine registers this object as the handler and keeps the application context.
 * onMethodCall answers "getUser" with the user info as Gson JSON and "getToken" with the token
 * string.
 */
package cn.lantatra.libv.flutter

import android.content.Context
import cn.lantatra.libv.data.CurrentUser
import com.google.gson.Gson
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class UserPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Fetched once, when the plugin is built; token and userInfo are read from it again on each
     * call.
     */
    val instance = CurrentUser.getInstance()

    private lateinit var channel: MethodChannel
    private var context: Context? = null

    private fun getToken(): String {
        return instance.token
    }

    /**
     * Recomputed on every read: a new Gson serializes the current userInfo, so no JSON is cached
     * between calls.
     */
    private val userData: String
        get() {
            val userInfo = instance.userInfo
            return Gson().toJson(userInfo)
        }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "user_plugin")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    /**
     * Only these two method names are answered; for any other name, result is never called.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getUser") {
            result.success(userData)
        } else if (call.method == "getToken") {
            result.success(getToken())
        }
    }
}
