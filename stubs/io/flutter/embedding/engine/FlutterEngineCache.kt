// Stand-in for Flutter's FlutterEngineCache (Flutter embedding not served): engines kept by id.
package io.flutter.embedding.engine

/**
 * A single, process-wide map of engines by id; putting null removes that id.
 */
class FlutterEngineCache private constructor() {
    private val engines = HashMap<String, FlutterEngine>()
    fun contains(id: String) = engines.containsKey(id)
    fun get(id: String): FlutterEngine? = engines[id]
    fun put(id: String, engine: FlutterEngine?) { if (engine == null) engines.remove(id) else engines[id] = engine }
    fun remove(id: String) { engines.remove(id) }
    fun clear() = engines.clear()

    companion object {
        private val instance = FlutterEngineCache()
        @JvmStatic fun getInstance() = instance
    }
}
