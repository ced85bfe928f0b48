// Stand-in for Flutter's FlutterPlugin (Flutter embedding not served).
package io.flutter.embedding.engine.plugins

import android.content.Context
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BinaryMessenger

interface FlutterPlugin {
    fun onAttachedToEngine(binding: FlutterPluginBinding)
    fun onDetachedFromEngine(binding: FlutterPluginBinding)

    /**
     * Carries only context, engine and messenger here; Flutter's binding also gives texture and
     * platform view registries and assets.
     */
    class FlutterPluginBinding(val applicationContext: Context, val flutterEngine: FlutterEngine,
                               val binaryMessenger: BinaryMessenger)
}
