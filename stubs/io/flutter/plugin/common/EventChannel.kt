// Stand-in for Flutter's EventChannel (Flutter embedding not served): a "listen" message from the Dart
// side hands the StreamHandler a sink whose events go back as replies of that message.
package io.flutter.plugin.common

class EventChannel(private val messenger: BinaryMessenger, val name: String) {
    interface EventSink {
        fun success(event: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun endOfStream()
    }

    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink?)
        fun onCancel(arguments: Any?)
    }

    fun setStreamHandler(handler: StreamHandler?) {
        messenger.setMessageHandler(name, if (handler == null) null else BinaryMessenger.BinaryMessageHandler { message, reply ->
            val call = message as MethodCall
            if (call.method == "listen") {
                handler.onListen(call.arguments, object : EventSink {
                    override fun success(event: Any?) = reply.reply(event)
                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                        reply.reply(MethodChannel.Error(errorCode, errorMessage, errorDetails))
                    override fun endOfStream() = reply.reply(null)
                })
            } else {
                handler.onCancel(call.arguments)
            }
        })
    }
}
