/*
 * Runs the activation screen: it lists purchasable products and shows the outcome of payment and
 * authorization results. onCreate sets up the toolbar, a horizontal product list and the two pay
 * cards, then posts a product request on a background RequestThread and hands any successful reply
 * to the adapter on the UI thread. One PurchaseSession is shared by the adapter's purchase
 * listener and the WeChat click listener. Results posted to resultHandler are told apart by what
 * codes 1 and 2 and end as a toast or a dialog.
 */
package cn.lantatra.libv.view.info

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.lantatra.libv.R
import cn.lantatra.libv.base.BaseActivity
import cn.lantatra.libv.data.AuthResult
import cn.lantatra.libv.data.PayResult

import task.UpdateProductsRunnable

import config.AppConfig

import purchase.WechatPayClickListener
import purchase.PurchaseProductAdapter

import api.UserApi
import net.HttpUtil
import network.RequestThread

import callback.ResultCallback

import common.PurchaseListener
import common.InterceptorProvider

import util.ViewUtils

import listener.ActivatedActivityClickListener

import payment.PurchaseSession

import okhttp3.Call
import okhttp3.FormBody
import okhttp3.OkHttpClient

class ActivatedActivity : BaseActivity() {

    companion object {
        /**
         * Differs from payMessageWhat 1 and authMessageWhat 2, so a message with this what matches
         * neither branch of resultHandler and is ignored.
         */
        const val NONE_WHAT = 0

        @JvmStatic
        fun showMessageDialog(activity: ActivatedActivity, context: Context, message: String) {
            // Builds a dialog whose only button is the confirm button with no action, so pressing
            // it just closes the dialog.
            AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确认", null)
                .setOnDismissListener(null)
                .show()
        }
    }

    // The product being paid for: the product list, WeChat and Alipay act on this one session.
    val purchase = PurchaseSession()

    //支付调用标记
    val payMessageWhat = 1

    //认证调用标记
    val authMessageWhat = 2

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, normally
     * the main thread, so handleMessage may touch the UI.
     */
    @SuppressLint("HandlerLeak")
    val resultHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == payMessageWhat) {
                // msg.obj must be a Map of result strings; any other type throws
                // ClassCastException on this unchecked cast.
                val payResult = PayResult(msg.obj as Map<String?, String?>)
                val resultInfo: String = payResult.result
                val resultStatus: String = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ViewUtils.showToast(getString(R.string.activate_pay_success_2) + getString(R.string.app_name))
                } else {
                    // Any status other than "9000", null included, lands here; the text joins the
                    // failure prefix, status and memo with commas.
                    showMessageDialog(
                        this@ActivatedActivity,
                        this@ActivatedActivity,
                        getString(R.string.activate_pay_fail_1) + ',' + payResult.resultStatus + ',' + payResult.memo
                    )
                }
            } else if (msg.what == authMessageWhat) {
                val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                val resultStatus: String = authResult.resultStatus

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                        authResult.resultCode,
                        "200"
                    )
                ) {
                    // Both checks must pass: status "9000" with result code "201" still goes to
                    // the failure branch below.
                    showMessageDialog(
                        this@ActivatedActivity,
                        this@ActivatedActivity,
                        getString(R.string.auth_success) + authResult
                    )
                } else { // 其他状态值则为授权失败
                    showMessageDialog(
                        this@ActivatedActivity,
                        this@ActivatedActivity,
                        getString(R.string.auth_fail) + authResult
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.activity_activated)

        //设置标题栏
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = getString(R.string.activate)

        // The title colour is changed only in dark theme; otherwise the toolbar keeps its default
        // colour.
        if (AppConfig.useDarkTheme) {
            toolbar.setTitleTextColor(Color.BLACK)
        }
        toolbar.navigationIcon =
            ViewUtils.getThemedDrawable(R.drawable.ic_arrow_back, this, AppConfig.useDarkTheme)
        // The integer picks which control the shared listener class handles: 0 here, and 1 and 2
        // for the settings text and the Alipay card below.
        toolbar.setNavigationOnClickListener(ActivatedActivityClickListener(this, 0))

        val purchaseProductAdapter = PurchaseProductAdapter(this)

        //设置列表视图
        val productsInfoList: RecyclerView = findViewById(R.id.rv_info_list)
        productsInfoList.adapter = purchaseProductAdapter

        //设置高级设置按钮
        val advancedSettings: TextView = findViewById(R.id.tv_advanced_settings)
        advancedSettings.setOnClickListener(ActivatedActivityClickListener(this, 1))

        //当用户确定支付时
        // The same PurchaseSession is also given to the WeChat pay listener below, so both act on
        // one purchase state.
        purchaseProductAdapter.onPurchaseListener = PurchaseListener(purchase)

        //设置布局管理器
        val layoutManager = LinearLayoutManager(this@ActivatedActivity)
        // Products scroll sideways, one row of cards.
        layoutManager.orientation = RecyclerView.HORIZONTAL
        productsInfoList.layoutManager = layoutManager

        //创建异步任务，获取商品信息
        val requestManager = UserApi.getInstance()
        // runOnUiThread lets onSuccess be called from any thread while the adapter update still
        // runs on the main thread.
        val callback = object : ResultCallback {
            override fun onFailure(vararg obj: String?) {
                val isChinaMainland = obj[0]!!
            }

            override fun onSuccess(vararg obj: String?) {
                runOnUiThread(
                    UpdateProductsRunnable(
                        obj,
                        purchaseProductAdapter
                    )
                )
            }
        }
        val builder = OkHttpClient().newBuilder()
        // A new client is built on each onCreate, with the provider's interceptor added at the
        // network level.
        val client = builder.addNetworkInterceptor(InterceptorProvider.createNetworkInterceptor()).build()
        // Posts an empty form body to the product endpoint under the base URL.
        val call: Call = HttpUtil.newPostCall(
            UserApi.baseUrl() + "/purchase/product",
            FormBody.Builder().build(),
            client
        )
        // The call runs on its own thread, so onCreate returns without waiting for the product
        // list.
        RequestThread(requestManager, call, callback).start()

        val wechatPay: CardView = findViewById(R.id.cv_wechat_pay)
        val progressBarWeChat: ProgressBar = findViewById(R.id.pb_wechat_pay)
        val aliPay: CardView = findViewById(R.id.cv_alipay)
        // The WeChat progress bar starts hidden.
        progressBarWeChat.visibility = View.GONE

        // The WeChat listener gets the same PurchaseSession as the adapter, so a product chosen in
        // the list is the one paid for.
        wechatPay.setOnClickListener(WechatPayClickListener(purchase, this))
        aliPay.setOnClickListener(ActivatedActivityClickListener(this, 2))
    }
}
