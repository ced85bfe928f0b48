// Stand-in for Flutter's DartExecutor (Flutter embedding not served): runs no Dart; it is the engine's
// messenger, keeping one handler per channel name.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger

class DartExecutor : BinaryMessenger {
    private val handlers = HashMap<String, BinaryMessenger.BinaryMessageHandler>()

    val binaryMessenger: BinaryMessenger get() = this

    override fun send(channel: String, message: Any?, callback: BinaryMessenger.BinaryReply?) {
        val handler = handlers[channel]
        if (handler == null) callback?.reply(null)
        else handler.onMessage(message) { callback?.reply(it) }
    }

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }
}
