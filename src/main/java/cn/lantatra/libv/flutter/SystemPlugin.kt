/*
 * Answers the isGoogle call on the system_plugin channel, which always reports true, while other
 * method names get no call on result. The channel is set up on attach and its handler cleared on
 * detach, and the CurrentUser instance is fetched once at construction and exposed through
 * getInstance().
 */
package cn.lantatra.libv.flutter

import android.content.Context

import cn.lantatra.libv.data.CurrentUser

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class SystemPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private var context: Context? = null
    private var instance: CurrentUser = CurrentUser.getInstance()

    // 只读属性
    fun getInstance(): CurrentUser {
        return instance
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "system_plugin")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "isGoogle") {
            result.success(isGoogle())
        }
    }

    /**
     * Has no inputs or checks, so every reply is true.
     */
    private fun isGoogle(): Boolean {
        return true
    }
}
