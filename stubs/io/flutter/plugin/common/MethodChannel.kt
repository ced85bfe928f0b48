// Stand-in for Flutter's MethodChannel (Flutter embedding not served): a handler set here answers the
// MethodCalls sent on the channel's name through the messenger; its Result becomes the reply.
package io.flutter.plugin.common

class MethodChannel(private val messenger: BinaryMessenger, val name: String) {
    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    fun interface MethodCallHandler { fun onMethodCall(call: MethodCall, result: Result) }

    /** A reply: what the handler answered ([NOT_IMPLEMENTED] for notImplemented). */
    class Error(val code: String, val message: String?, val details: Any?)

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMessageHandler(name, if (handler == null) null else BinaryMessenger.BinaryMessageHandler { message, reply ->
            handler.onMethodCall(message as MethodCall, object : Result {
                override fun success(result: Any?) = reply.reply(result)
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                    reply.reply(Error(errorCode, errorMessage, errorDetails))
                override fun notImplemented() = reply.reply(NOT_IMPLEMENTED)
            })
        })
    }

    /** Sends a call on this channel; [callback] receives the handler's answer. */
    @JvmOverloads
    fun invokeMethod(method: String, arguments: Any?, callback: Result? = null) {
        messenger.send(name, MethodCall(method, arguments)) { r ->
            when {
                callback == null -> {}
                r === NOT_IMPLEMENTED -> callback.notImplemented()
                r is Error -> callback.error(r.code, r.message, r.details)
                else -> callback.success(r)
            }
        }
    }

    companion object { @JvmField val NOT_IMPLEMENTED = Any() }
}
