/*
 * Answers Dart's getHistoryId call on passage_channel with the id given to the constructor; any
 * other method name returns without calling result. The channel exists only between
 * onAttachedToEngine and onDetachedFromEngine, and detaching before attaching would throw because
 * channel is lateinit.
 */
package cn.lantatra.libv.flutter

import android.content.Context

import cn.lantatra.libv.data.CurrentUser

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class PassagePlugin(cloudPassageId: Int) : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private var context: Context? = null
    private var cloudPassageId = 0
    /**
     * Taken from CurrentUser.getInstance() once, when the plugin is built, and returned unchanged
     * by getInstance().
     */
    private var instance: CurrentUser = CurrentUser.getInstance()
    init {
        this.cloudPassageId = cloudPassageId
    }

    // 只读属性
    fun getInstance(): CurrentUser {
        return instance
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "passage_channel")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getHistoryId") {
            result.success(cloudPassageId)
        }
    }
}
