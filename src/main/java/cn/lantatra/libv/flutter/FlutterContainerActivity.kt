/*
 * Opens a Flutter screen that runs on a prebuilt engine chosen by id, starting at a route passed
 * in the launch intent. toFlutter stores the engine id in a shared companion field before starting
 * the activity, and getCachedEngineId reads that field back, so the id from the latest launch
 * wins. Dart closes the screen through the exitApp call on the system_api channel, and finish
 * plays its own transition.
 */
package cn.lantatra.libv.flutter

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class FlutterContainerActivity : FlutterActivity() {
    /**
     * Replaced in onCreate by the route from the intent.
     */
    private var initialRoute: String = "/Pay"

    companion object {
        private const val CHANNEL = "system_api"
        private const val interval = 600L
        private var lastClickTime: Long = 0
        var cachedEngineId = ""
        fun toFlutter(
            context: Activity,
            engineId: String,
            initialRoute: String
        ) { // 节流
            val currentTime = System.currentTimeMillis()
            // The throttle is shared by all callers: with calls at 1000 and 1500 ms the second is
            // dropped (500 < 600), while one at 1700 ms goes through.
            if (currentTime - lastClickTime < interval) {
                return
            }
            lastClickTime = currentTime
            val intent = Intent(context, FlutterContainerActivity::class.java)
            intent.putExtra("initialRoute", initialRoute)
            cachedEngineId = engineId
            context.startActivity(intent)
            // The two resource ids go to the platform as the enter and exit animations.
            context.overridePendingTransition(2130772030, 2130772029)
        }
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // 创建 MethodChannel 并与 Flutter 端的 MethodChannel 名称一致
        val channel =
            MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL)
        // 设置方法处理回调
        channel.setMethodCallHandler { call, result ->
            when (call.method) {
                "exitApp" -> {
                    result.success(null)
                    finish()
                }

                else -> {
                    result.notImplemented()
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(2130772028, 2130772031)
    }

    override fun getCachedEngineId(): String {
        return Companion.cachedEngineId
    }

    override fun getInitialRoute(): String {
        return initialRoute
    }

    // The (Bundle, PersistableBundle) form runs only for persistable activities, so the route sent by
    // toFlutter was never read: the one-argument form is the one every start calls.
    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing extra turns into the route text "null".
        super.onCreate(savedInstanceState)
        // 获取传递过来的参数
        initialRoute = intent.getStringExtra("initialRoute").toString()
        // isNavigationBarContrastEnforced exists only from API 29.
        if (Build.VERSION.SDK_INT >= 29) {
            window.isNavigationBarContrastEnforced = false
        }
    }
}
