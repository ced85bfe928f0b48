// Stand-in for Flutter's FlutterEngine (Flutter embedding not served): no Dart VM or renderer; it holds
// the messenger (dartExecutor) and attaches the plugins added to it.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.FlutterPlugin

class FlutterEngine(context: Context) {
    private val appContext: Context = context.applicationContext ?: context
    val dartExecutor = DartExecutor()
    val plugins = PluginRegistry()

    inner class PluginRegistry {
        private val attached = LinkedHashMap<Class<*>, FlutterPlugin>()
        fun add(plugin: FlutterPlugin) {
            if (attached.containsKey(plugin.javaClass)) return
            attached[plugin.javaClass] = plugin
            plugin.onAttachedToEngine(binding())
        }
        fun has(type: Class<out FlutterPlugin>) = attached.containsKey(type)
        fun get(type: Class<out FlutterPlugin>): FlutterPlugin? = attached[type]
        fun removeAll() {
            attached.values.forEach { it.onDetachedFromEngine(binding()) }
            attached.clear()
        }
    }

    private fun binding() = FlutterPlugin.FlutterPluginBinding(appContext, this, dartExecutor)

    fun destroy() = plugins.removeAll()
}
