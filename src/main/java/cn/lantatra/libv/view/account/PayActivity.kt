/*
 * Hosts a Flutter payment screen on the engine cached under the id "app", with its route taken
 * from the "params" extra. onCreate puts an OooO0O0_2 handler on the "app" method channel.
 * handleMethodCall sends "purchase" and "exchange" with an Int argument to ApiClient, each reply
 * going to an ApiCallback. aliPayInit runs OooO0o_2 on a new thread. payWithAlipay runs the Alipay
 * PayTask, posts the result map to mHandler and calls the PayCallback on status 9000.
 */
package cn.lantatra.libv.view.account

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.fragment.app.OooO0o_2
import callback.PayCallback
import cn.lantatra.libv.R
import cn.lantatra.libv.data.CurrentUser
import cn.lantatra.libv.data.PayResult
import com.alipay.sdk.app.PayTask
import com.google.android.datatransport.runtime.scheduling.jobscheduling.OooO0O0_2
import core.ApiClient
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import listener.ApiCallback
import support.ImageSizeParams

class PayActivity : FlutterActivity() {
    val instance: CurrentUser = CurrentUser.getInstance()
    /**
     * Returned by getInitialRoute; onCreate replaces the default with the "params" extra.
     */
    var params = "/Pay"
    /**
     * Used as msg.what on the pay result message that payWithAlipay posts to mHandler.
     */
    val SDK_PAY_FLAG = 1
    val SDK_AUTH_FLAG = 2

    /**
     * The ImageSizeParams built with 7 serves as the Handler that receives the pay result message.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = ImageSizeParams(this, 7)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        params = intent.getStringExtra("params").toString()
        val flutterEngine: FlutterEngine? = flutterEngine
        // With no engine or no executor, no handler is set on the "app" channel.
        if (flutterEngine != null) {
            val dartExecutor: DartExecutor? = flutterEngine.dartExecutor
            if (dartExecutor != null) {
                val channel: MethodChannel = MethodChannel(dartExecutor, CHANNEL)
                channel.setMethodCallHandler(OooO0O0_2(this, 15))
            }
        }
    }

    override fun getInitialRoute(): String {
        return params
    }

    /**
     * Plays the custom page-in and page-out animations whenever the activity closes.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.anim_page_in,
            R.anim.anim_page_out
        )
    }

    fun aliPayInit(orderId: String, callBack: PayCallback) {
        // OooO0o_2 gets the activity, order id and callback; running it on a new Thread keeps that
        // work off the UI thread.
        val payRunnable = OooO0o_2(this, orderId, callBack, 5)
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * i is passed on unchanged; ApiCallback code 0 is used for exchange, code 2 for purchase
     * below.
     */
    private fun exchangeMembership(i: Int) {
        ApiClient.getInstance()
        ApiClient.exchange(
            i, ApiCallback(this, 0)
        )
    }

    private fun purchase(i: Int) {
        ApiClient.getInstance()
        ApiClient.purchase(
            i, ApiCallback(this, 2)
        )
    }

    fun showAlert(ctx: Context?, info: String?) {
        showAlert(ctx, info, null)
    }

    private fun showAlert(
        ctx: Context?,
        info: String?,
        onDismiss: DialogInterface.OnDismissListener?
    ) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(ctx)
        builder.setMessage(info).setPositiveButton("确认", null).setOnDismissListener(onDismiss)
            .show()
    }

    /**
     * Returning an id makes FlutterActivity use the engine cached under "app" instead of creating
     * its own.
     */
    override fun getCachedEngineId(): String? {
        return ID
    }

    companion object {
        private var ID = "app"
        private const val CHANNEL = "app"
        private var lastClickTime: Long = 0
        private const val interval: Long = 600

        fun payWithAlipay(activity: PayActivity, orderInfo: String, callback: PayCallback) {
            val payTask = PayTask(activity)
            // payV2 returns the result as a map; true asks the SDK to show its loading UI while
            // the payment runs.
            val result = payTask.payV2(orderInfo, true)
            result.toString()
            val msg = Message()
            msg.what = activity.SDK_PAY_FLAG
            msg.obj = result
            // The message carries the same map parsed below, so the handler and the status check
            // read the same data.
            activity.mHandler.sendMessage(msg)
            val payResult = PayResult(msg.obj as Map<String?, String?>)
            val resultStatus = payResult.getResultStatus()
            // 判断resultStatus 为“9000”则代表支付成功
            if (resultStatus.equals("9000")) {
                // Only status 9000 leads to onSuccess; for any other status no callback method is
                // called here.
                callback.onSuccess()
            }
        }

        /**
         * Both methods need an Int argument, as any other type throws ClassCastException at the
         * cast. Other method names are ignored, and result is never answered here.
         */
        fun handleMethodCall(activity: PayActivity, method: MethodCall, result: MethodChannel.Result) {
            if (method.method == "purchase") {
                activity.purchase((method.arguments as Int).toInt())
            } else if (method.method == "exchange") {
                activity.exchangeMembership((method.arguments as Int).toInt())
            }
        }
    }
}
