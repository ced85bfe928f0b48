/*
 * Pushes strings to Dart over the chat_channel event stream through one shared instance.
 * onAttachedToEngine registers the stream, onListen keeps the sink that Dart opens, and
 * setSelectedText sends through that sink, so it throws until a listener has subscribed.
 */
package cn.lantatra.libv.flutter

import android.content.Context

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel

class SelectedTextPlugin private constructor() :
    FlutterPlugin, EventChannel.StreamHandler {
    private lateinit var channel: EventChannel
    private lateinit var eventSink: EventChannel.EventSink
    private var context: Context? = null

    companion object {
        private const val CHANNEL = "chat_channel"
        private var instance: SelectedTextPlugin? = null
        /**
         * Creates the instance on the first call and returns that same one afterwards.
         */
        fun getInstance(): SelectedTextPlugin {
            if (instance == null) {
                instance = SelectedTextPlugin()
            }
            return instance!!
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        channel = EventChannel(flutterPluginBinding.binaryMessenger, CHANNEL)
        channel.setStreamHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setStreamHandler(null)
    }

    override fun onListen(arguments: Any?, eventSink: EventChannel.EventSink?) {
        // A null sink throws here, and onCancel leaves the last sink stored.
        this.eventSink = eventSink!!
    }

    override fun onCancel(arguments: Any?) {}

    fun setSelectedText(substring: String) {
        eventSink.success(substring)
    }
}
