// Stand-in for Flutter's FlutterActivity (Flutter embedding not served): draws nothing. On create it
// takes the cached engine named by getCachedEngineId() (else a new engine) and lets the subclass
// configure it, as the real activity does.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache

open class FlutterActivity : Activity() {
    private var engine: FlutterEngine? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = getCachedEngineId()
        engine = if (id != null) FlutterEngineCache.getInstance().get(id)
            ?: throw IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '$id'")
        else FlutterEngine(this)
        configureFlutterEngine(engine!!)
    }

    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}
    open fun getCachedEngineId(): String? = intent?.getStringExtra("cached_engine_id")
    open fun getInitialRoute(): String? = intent?.getStringExtra("route") ?: "/"
    open fun getFlutterEngine(): FlutterEngine? = engine

    override fun onDestroy() {
        super.onDestroy()
        if (getCachedEngineId() == null) engine?.destroy()
        engine = null
    }
}
