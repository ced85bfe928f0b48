// Stand-in for the Flutter embedding (io.flutter:flutter_embedding), which is not served: no Dart VM runs.
// A messenger delivers a message sent on a channel to the handler registered for that channel, in
// process, and hands the handler's reply back; message objects travel as they are (no codec).
package io.flutter.plugin.common

interface BinaryMessenger {
    fun interface BinaryReply { fun reply(reply: Any?) }
    fun interface BinaryMessageHandler { fun onMessage(message: Any?, reply: BinaryReply) }

    /** What the Dart side does: sends [message] on [channel]; [callback] gets the reply (null when nobody listens). */
    fun send(channel: String, message: Any?, callback: BinaryReply?)
    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?)
}
