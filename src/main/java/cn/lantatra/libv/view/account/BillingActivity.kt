/*
 * Hosts a Flutter screen, with its route taken from the launching intent, and bridges it to a Play
 * Billing client for one-time in-app purchases. onCreate registers three plugins and opens a
 * method channel for "purchase", "exchange" and "getProduct" calls, then builds the billing client
 * and starts its connection. Product details for five fixed ids are cached twice: as raw details
 * that pay reads by index, and as display Product entries returned to Dart as JSON. Purchases that
 * come back from the billing flow or from queryPurchases are posted to a server with the user
 * token while a blocking dialog is shown. Listener objects are built with this activity, and its
 * public result methods take the billing outcomes, ending in consume handling that dismisses the
 * dialog and, on success, refreshes the account and closes the screen.
 */
package cn.lantatra.libv.view.account

import appdialog.AlertDialog
import appdialog.AlertDialogBuilder

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.widget.ProgressBar
import android.widget.TextView

import cn.lantatra.libv.R
import cn.lantatra.libv.data.CurrentUser
import cn.lantatra.libv.data.Product
import cn.lantatra.libv.flutter.SystemPlugin
import cn.lantatra.libv.flutter.ThemePlugin
import cn.lantatra.libv.flutter.UserPlugin

import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.play_billing.zzbg
import com.google.android.gms.internal.play_billing.zzbt
import com.google.android.gms.internal.play_billing.zzie
import com.google.gson.Gson
import com.squareup.picasso.HttpCallThread

import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import kotlinx.coroutines.internal.o0Oo0oo_2

import network.CaretModeListener

import adapter.ProductAdapter

import callbacks.BulletSpan
import callbacks.ProductCallback

import listeners.BillingConnectionListener
import listeners.BillingListener
import listeners.MethodResultCallback

import useraccount.AccountManager

import util.AppContextHolder

import billing.BillingClient
import billing.BillingClientImpl
import billing.BillingFlowParams
import billing.BillingResult
import billing.ProductDetails
import billing.ProductDetailsParams
import billing.ProductDetailsQuery
import billing.ProductDetailsResult
import billing.QueryPurchasesTask

import billingoptions.BillingOptions
import billingsetup.BillingClientBuilder
import productquery.QueryProductBuilder
import runnables.BillingRunnable

import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.OkHttpClient

import java.util.ArrayList
import java.util.Date
import java.util.HashSet

class BillingActivity : FlutterActivity() {
    private var dialog: AlertDialog? = null
    private var googleText: TextView? = null
    private var mBillingClient: BillingClient? = null
    /**
     * Public and never assigned in this class, so pay does nothing until other code sets it to
     * true.
     */
    @JvmField
    var payEnable: Boolean = false
    private var productAdapter: ProductAdapter? = null
    private var progressBar: ProgressBar? = null
    /**
     * Filled only while empty, from the first product of the first purchase verified. Later
     * purchases in the same activity reuse it: if "01" is verified first, a later "04" purchase is
     * still posted with productId "01".
     */
    private var cloudProductId = ""
    /**
     * Display entries built in the same loop as productDetailsList. getProduct answers from this
     * cache whenever it is non-empty.
     */
    @JvmField
    val localProductList: MutableList<Product> = mutableListOf()

    // 商品列表
    private var productDetailsList: MutableList<ProductDetails> = mutableListOf()
    /**
     * Default route. onCreate replaces it with the intent extra.
     */
    private var params = "/GooglePay"

    /**
     * Captured when the activity is constructed. The rest of this class calls
     * CurrentUser.getInstance() directly and does not read it.
     */
    private var instance: CurrentUser? = CurrentUser.getInstance()
    companion object {
        private const val CHANNEL = "billing_channel"
        private const val interval: Long = 600
        @JvmField
        var lastClickTime: Long = 0
    }

    override fun getInitialRoute(): String {
        return params
    }

    fun setParams(params: String) {
        this.params = params
    }

    fun getParams(): String {
        return this.params
    }
    fun getDialog(): AlertDialog? {
        return this.dialog
    }

    fun setDialog(dialog: AlertDialog?) {
        this.dialog = dialog
    }

    fun getGoogleText(): TextView? {
        return this.googleText
    }

    fun setGoogleText(googleText: TextView?) {
        this.googleText = googleText
    }

    fun getInstance(): CurrentUser? {
        return this.instance
    }
    fun setInstance(instance: CurrentUser?) {
        this.instance = instance
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra makes the nullable toString return the text "null", which then replaces
        // the default route.
        params = intent.getStringExtra("params").toString()
        // Each block fetches the engine again and skips its registration if the engine or its
        // plugin registry is null.
        val flutterEngine = getFlutterEngine()
        if (flutterEngine != null) {
            val plugins = flutterEngine.plugins
            if (plugins != null) {
                plugins.add(UserPlugin())
            }
        }
        val flutterEngineUser = getFlutterEngine()
        if (flutterEngineUser != null) {
            val plugins = flutterEngineUser.plugins
            if (plugins != null) {
                plugins.add(ThemePlugin())
            }
        }
        val flutterEngineSystem = getFlutterEngine()
        if (flutterEngineSystem != null) {
            val plugins = flutterEngineSystem.plugins
            if (plugins != null) {
                plugins.add(SystemPlugin())
            }
        }
        val flutterEngineBilling = getFlutterEngine()
        if (flutterEngineBilling != null) {
            val executor = flutterEngineBilling.dartExecutor
            if (executor != null)
                // The channel name has to match the one the Dart side invokes. Every call is
                // routed to onMethodCallReceived.
                MethodChannel(
                    executor,
                    CHANNEL
                ).setMethodCallHandler { call, result ->
                    // 在Android代码中处理调用
                    onMethodCallReceived(call, result)
                }
        }

        //谷歌支付
        initGooglePay(this)
    }

    /**
     * References are dropped only after super.finish, and the slide animation is applied for the
     * closing transition.
     */
    override fun finish() {
        super.finish()
        dialog = null
        mBillingClient = null
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
    }

    /**
     * google pay billing client sdk 初始化
     */
    @Synchronized
    fun initGooglePay(activity: Activity?) {
        // Each call builds a new client and replaces the previous reference. A null activity
        // throws at the !! below.
        val pendingPurchasesParams = BillingOptions(6)
        val builder = BillingClientBuilder(activity!!)
        builder.listener = BillingListener(this)
        builder.pendingPurchasesParams = pendingPurchasesParams
        mBillingClient = builder.build()
        // The connection starts right away. Its outcome goes to a BillingConnectionListener built
        // with this activity.
        connectBillPay()
    }

    /**
     * Only "getProduct" ever replies on result. "purchase", "exchange" and any other method name
     * leave the Dart call unanswered.
     */
    private fun onMethodCallReceived(call: MethodCall, result: MethodChannel.Result) {

        //支付
        if (call.method == "purchase") {
            // A non-Int argument throws ClassCastException. The value is used as an index into
            // productDetailsList, not as an amount.
            val cost = call.arguments as Int
            pay(CurrentUser.getInstance().objectId, cost)
        } else if (call.method == "exchange") {
            val product_id = call.arguments as Int
            exchangeMembership(product_id)
        } else if (call.method == "getProduct") {
            if (localProductList.isNotEmpty()) {
                result.success(Gson().toJson(localProductList))
            } else {
                // The result is wrapped so the product query can answer Dart once the details
                // arrive.
                querySkuDetailsAsync(MethodResultCallback(result, this))
            }
        }
    }

    /**
     * 兑换会员
     */
    private fun exchangeMembership(product_id: Int) {
        CaretModeListener.getInstance()
        CaretModeListener.exchangeMembership(
                product_id,
                BillingConnectionListener(this)
            )
    }

    /**
     * The order string passed to the flow is "<user id>#<product id>". For user "abc" and index 1
     * holding product "04", it is "abc#04". An index outside the cached list throws.
     */
    fun pay(cpOrder: String, index: Int) {
        if (mBillingClient == null || !payEnable) return
        log("查询商品详情" + productDetailsList[index].name)
        launchBillingFlow(cpOrder + "#" + productDetailsList[index].productId, productDetailsList[index])
    }

    /**
     * 连接到谷歌支付
     */
    fun connectBillPay() {
        mBillingClient!!.startConnection(BillingConnectionListener(this))
    }

    /**
     * 查询appSku信息
     */
    fun querySkuDetailsAsync(callback: ProductCallback? = null) {
        // Five one-time products are queried in the order 01, 04, 02, 05, 06. The returned order
        // decides which index pay uses.
        val product01 = QueryProductBuilder().apply { productId = "01"; productType = "inapp" }.build()
        val product04 = QueryProductBuilder().apply { productId = "04"; productType = "inapp" }.build()
        val product02 = QueryProductBuilder().apply { productId = "02"; productType = "inapp" }.build()
        val product05 = QueryProductBuilder().apply { productId = "05"; productType = "inapp" }.build()
        val product06 = QueryProductBuilder().apply { productId = "06"; productType = "inapp" }.build()
        val productList = listOf(product01, product04, product02, product05, product06)
        val productIds = ArrayList<String>()
        productIds.add("01")
        productIds.add("04")
        productIds.add("02")
        productIds.add("05")
        productIds.add("06")
        val paramsBuilder = ProductDetailsQuery()
        if (productList == null || productList.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        // Types are collected into a set and "play_pass_subs" is skipped. More than one distinct
        // type is rejected, and here all five are "inapp".
        val productTypes = HashSet<String>()
        for (product in productList) {
            if ("play_pass_subs" != product.productType) {
                productTypes.add(product.productType)
            }
        }
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        paramsBuilder.productList = zzbt.zzj(productList)
        if (paramsBuilder.productList == null) {
            throw IllegalArgumentException("Product list must be set to a non empty list.")
        }
        val queryParams = ProductDetailsQuery()
        queryParams.productList = paramsBuilder.productList
        // onFailure is reported when no client exists, but execution goes on to the checks below.
        if (mBillingClient == null && callback != null) {
            callback.onFailure()
        }
        // Details are fetched only once per activity. When they are already cached the method
        // returns without calling the callback.
        if (productDetailsList.isNotEmpty()) {
            return
        }
        mBillingClient!!.queryProductDetailsAsync(queryParams) { billingResult, queryResult ->
            querySkuDetailsResult(callback, billingResult, queryResult)
        }
    }

    /**
     * 商品详情查询回调
     */
    private fun querySkuDetailsResult(
        callback: ProductCallback?,
        billingResult: BillingResult,
        queryResult: ProductDetailsResult
    ) {
        // Only response code 0 fills the caches. Any other code reports failure and skips
        // queryPurchases.
        if (billingResult.responseCode == 0) {
            val collection = queryResult.productDetailsList
            log("商品数据: " + collection.size)
            if (!collection.isEmpty()) {
                // Replaces the cached details outright, and the display list is rebuilt from
                // scratch to keep both lists aligned.
                productDetailsList = collection as MutableList<ProductDetails>
                localProductList.clear()
                for (details in productDetailsList) {
                    var title = details.title
                    // The title is cut at the first ASCII or full-width parenthesis. "Gems (App)"
                    // becomes "Gems " with its trailing space kept.
                    if (title.contains("(")) {
                        title = title.split("(")[0]
                    } else if (title.contains("（")) {
                        title = title.split("（")[0]
                    }
                    log(title)
                    val productType = details.productType
                    val offers = details.subscriptionOfferDetails
                    // Stays "0", and the currency stays "", when the matching offer or pricing
                    // phase is absent.
                    var price = "0"
                    when (productType) {
                        "inapp" -> details.oneTimeOffer()?.let {
                            // Micros are divided as a Float: 1990000 gives "1.99" and 1000000
                            // gives "1.0".
                            price = (it.priceAmountMicros / 1E06F).toString()
                        }
                        "subs" -> offers?.firstOrNull()?.pricingPhases?.OooO?.firstOrNull()?.let {
                            price = (it.priceAmountMicros / 1E06F).toString()
                        }
                    }
                    var currencyCode = ""
                    when (productType) {
                        "inapp" -> details.oneTimeOffer()?.currencyCode?.let { currencyCode = it }
                        "subs" -> offers?.firstOrNull()?.pricingPhases?.OooO?.firstOrNull()?.currencyCode?.let {
                            currencyCode = it
                        }
                    }
                    localProductList.add(Product(title, price, currencyCode))
                }
                // The callback fires only for a non-empty list. An empty list calls neither
                // onSuccess nor onFailure, yet queryPurchases still runs.
                callback?.onSuccess()
            }
            // Runs after every successful details response, so purchases already owned are
            // verified again each time the screen loads products.
            queryPurchases()
        } else {
            callback?.onFailure()
        }
    }

    /**
     * launchBillingFlow 请求支付
     */
    fun launchBillingFlow(cpOrder: String?, details: ProductDetails?) {
        val productDetailsParamsList = ArrayList<ProductDetailsParams>()
        // Builds the single product entry. An offer token is set only when the product has a
        // one-time offer with a non-null token.
        val paramsBuilder = BulletSpan(27, false)
        paramsBuilder.productDetails = details!!
        if (details.oneTimeOffer() != null) {
            val offerToken = details.oneTimeOffer()!!.offerToken
            if (offerToken != null) {
                paramsBuilder.offerToken = offerToken
            }
        }
        zzbg.zzc(
            paramsBuilder.productDetails as ProductDetails,
            "ProductDetails is required for constructing ProductDetailsParams."
        )
        productDetailsParamsList.add(ProductDetailsParams(paramsBuilder))
        val billingClient = mBillingClient!!
        val paramsList = ArrayList<ProductDetailsParams?>(productDetailsParamsList)
        // A null order string throws here, after the product entry has been built.
        val order = cpOrder!!
        val empty = paramsList.isEmpty()
        if (empty) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        for (productParams in paramsList) {
            if (productParams == null) {
                throw IllegalArgumentException("ProductDetailsParams cannot be null.")
            }
        }
        val billingFlowParams = BillingFlowParams()
        // True when the first product reports a non-empty package name.
        billingFlowParams.packageSpecified =
            !empty && !paramsList[0]!!.productDetails.packageName().isEmpty()
        // The "<user id>#<product id>" string travels with the purchase as its account id.
        // consumePurchase later reads it back from the purchase JSON.
        billingFlowParams.obfuscatedAccountId = order
        val hasOldPurchase = if (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) 0 else 1
        val noExternalTransactionId = TextUtils.isEmpty(null)
        if (hasOldPurchase != 0 && !noExternalTransactionId) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        billingFlowParams.subscriptionUpdateParams = BillingOptions(5)
        billingFlowParams.extraDetailsList = ArrayList()
        billingFlowParams.productDetailsParamsList = zzbt.zzj(paramsList)
        // Opens the purchase UI over this activity. The outcome reaches the BillingListener
        // attached in initGooglePay.
        billingClient.launchBillingFlow(this, billingFlowParams)
    }

    /**
     * google 对用户购买的商品进行回调
     */
    fun initGooglePayResult(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        // Any non-zero response, including a user cancel, is dropped without updating the UI.
        if (billingResult.responseCode != 0) {
            return
        }

        // Entries whose purchaseState is 4 are left alone. A missing field defaults to 1, so such
        // a purchase is verified.
        purchases?.filterNotNull()?.forEach { purchase ->
            val jsonObject = purchase.OooO0OO

            // 判断购买状态
            if (jsonObject.optInt("purchaseState", 1) == 4) {
                // 商品待定
            } else {
                // Only decides whether the token is logged. Verification happens in both cases.
                val expiryTimeMillis = jsonObject.optLong("purchaseTime")
                if (expiryTimeMillis < Date().time) {
                    log("token:" + purchase.purchaseToken)
                }
                //丢到服务端去验证
                verifyPurchase(purchase)
            }
        }
    }

    /**
     * 查询用户购买过的商品
     */
    private fun queryPurchases() {
        // The task runs with a 30000 ms timeout. If executeAsync returns null, the missing-result
        // error is logged and passed straight to the listener's onQueryPurchasesResponse.
        val billingListener = BillingListener(this)
        // Throws if the client is null or is not the BillingClientImpl type.
        val billingClient = mBillingClient!! as BillingClientImpl
        if (BillingClientImpl.executeAsync(
                QueryPurchasesTask(billingClient, billingListener),
                30000L,
                BillingRunnable(19, billingClient, billingListener),
                billingClient.uiHandler(),
                billingClient.executorService()
            ) == null
        ) {
            val billingResult = billingClient.missingResultError()
            billingClient.logBillingResult(9, zzie.MISSING_RESULT_FROM_EXECUTE_ASYNC, billingResult)
            billingListener.onQueryPurchasesResponse(billingResult, zzbt.zzk())
        }
    }

    /**
     *验证用户购买过的商品查询回调
     */
    fun queryPurchasesResult(
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        // 如果成功 则对用户购买过的商品进行验证
        if (billingResult.responseCode != 0) {
            return
        }
        // Uses the same purchaseState rule as initGooglePayResult, so every non-pending purchase
        // the query returns is sent to the server.
        purchases.filterNotNull()
            .forEach { purchase ->
                val jsonObject = purchase.OooO0OO
                // 判断购买状态
                if (jsonObject.optInt("purchaseState", 1) == 4) {
                    //用户未付款
                } else {
                    // 丢到服务端去验证
                    log("消费名称:" + purchase.products[0])
                    verifyPurchase(purchase)
                }
            }
    }
    /**
     * 对用户购买过的商品进行验证
     * @param purchase    回调参数
     */
    private fun verifyPurchase(purchase: Purchase) {
        // The dialog is shown through runOnUiThread because this can be reached from billing
        // callbacks off the main thread.
        if (cloudProductId.contentEquals("")) cloudProductId = purchase.products[0]
        runOnUiThread { verifyPurchaseDialog(this) }
        log("cloudId:$cloudProductId, purchaseToken${purchase.purchaseToken}")
        CaretModeListener.getInstance()
        val productId = cloudProductId
        val purchaseToken = purchase.purchaseToken
        // The server response goes to this callback, built with this activity and the purchase.
        // The request runs on an HttpCallThread.
        val callback = BulletSpan(3, this, purchase, false)
        val client: OkHttpClient = CaretModeListener.getHttpClient()
        // Authenticates the request with the current user's token header. Concatenating with ""
        // turns a null product id or token into "null" in the form.
        val headers = Headers.Builder().add("token", CurrentUser.getInstance().token).build()
        val body = FormBody.Builder().add("productId", "" + productId).add("purchaseToken", "" + purchaseToken)
            .build()
        val call: Call = client.newCall(
            CaretModeListener.newRequestBuilder().url("https://billing.api.example/miaodi/purchase/googlePlay")
                .headers(headers).post(body).build()
        )
        HttpCallThread(call, callback, 23).start()
    }

    /**
     * 消耗商品
     * @param purchase    回调参数
     */
    fun consumePurchase(purchase: Purchase?) {
        // Without a client, or with a null purchase, nothing is consumed and the dialog stays
        // open.
        if (mBillingClient == null) {
            return
        }
        if (purchase != null) {
            val jsonObject = purchase.OooO0OO
            // 判断购买状态
            if (jsonObject.optInt("purchaseState", 1) == 4) {
                // 待付款的商品不消耗
            } else {
                log(
                    """
                消耗商品：
                商品id：${purchase.products}
                商品OrderId：${
                        jsonObject.optString("orderId").takeUnless { it.isNullOrEmpty() }
                    }
                token:${purchase.purchaseToken}
            """.trimIndent()
                )
                val accountId = jsonObject.optString("obfuscatedAccountId")
                val profileId = jsonObject.optString("obfuscatedProfileId")
                var accountIdentifiers: o0Oo0oo_2? = null
                if (accountId != null || profileId != null) {
                    accountIdentifiers = o0Oo0oo_2(accountId, 5)
                }
                log("消耗商品：" + accountIdentifiers!!.OooOO0)

                // A null token throws before any consume request is made.
                val purchaseToken = purchase.purchaseToken
                    ?: throw IllegalArgumentException("Purchase token must be set")
                // These consume parameters carry only the purchase token. The result is delivered
                // to a BillingListener built with this activity.
                val consumeParams = o0Oo0oo_2(6)
                consumeParams.OooOO0 = purchaseToken
                val billingListener = BillingListener(this)
                mBillingClient!!.consumeAsync(consumeParams, billingListener)
            }
        }
    }

    /**
     * 消耗商品结果回调，仅 6 视为失败
     */
    fun consumePurchaseResult(billingResult: BillingResult, purchaseToken: String?) {
        // Only code 6 counts as a failure. Any other code, including 0, takes the success path.
        if (billingResult.responseCode == 6) {
            log("消费失败" + billingResult.debugMessage + ", " + billingResult.responseCode)
            runOnUiThread { onConsumeFailed(billingResult) }
            return
        }
        runOnUiThread { onConsumeSucceeded() }
    }

    private fun onConsumeFailed(billingResult: BillingResult) {
        // Shows a string resource followed by the billing debug message, then dismisses the dialog
        // so the user can act again.
        AppContextHolder.showToast(getString(2131951970) + billingResult.debugMessage)
        dialog?.dismiss()
    }

    /**
     * Dismisses the dialog, refreshes the account, then finishes, which also drops the billing
     * client and dialog references.
     */
    private fun onConsumeSucceeded() {
        dialog?.dismiss()
        AppContextHolder.showToast(getString(2131951718) + getString(2131952416))
        AccountManager.getInstance().refresh()
        finish()
    }

    /**
     * An existing dialog is shown again rather than rebuilt. It is not cancelable, so only consume
     * handling dismisses it, and any exception while showing it is swallowed.
     */
    private fun verifyPurchaseDialog(activity: Activity) {
        try {
            if (getDialog() != null) {
                getDialog()!!.show()
            } else {
                val builder = AlertDialogBuilder(activity)
                builder.setTitle("请等待")
                builder.setMessage("服务器正在验证中")
                val inflater = layoutInflater
                builder.setView(inflater.inflate(R.layout.dialog_googlepay, null))
                builder.setCancelable(false)
                setDialog(builder.show())
            }
        } catch (_: Exception) {
        }
    }

    // Debug messages are built here but not written anywhere.
    private fun log(s: String) {
    }
}
