/*
 * Builds the activation screen: a horizontal product list filled from a POST to
 * "/purchase/product", a tap-to-input field, and payment channel cards. A single Ref.IntRef holds
 * the selected product. That one object goes both to the adapter's callback and to the two
 * ChannelClickListener cards, so they share the same value. ActivatedClickListener instances, told
 * apart by their int argument, serve the toolbar navigation, the input field and the cash card.
 */
package cn.lantatra.libv.view.account

import adapter.ActivatedAdapter
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.ProductCallback
import cn.lantatra.libv.R
import cn.lantatra.libv.base.BaseActivity
import com.google.android.datatransport.runtime.scheduling.jobscheduling.OooO0O0_2
import com.squareup.picasso.o0OOO0o_2
import core.ApiClient
import core.ApiConfig
import core.AppSettings
import kotlin.jvm.internal.Ref
import listener.ActivatedClickListener
import listener.ChannelClickListener
import okhttp3.FormBody
import resource.AppContextHolder
import support.ImageSizeParams

class ActivatedActivity : BaseActivity() {
    private val pendingStatus = 1
    private val doneStatus = 2
    private val clickCallback = ImageSizeParams(this, 5)
    public override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        setContentView(R.layout.activity_activated)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = getString(R.string.activated_code)
        // Title colour and icon lookup both depend on AppSettings.isDebug; in other builds the
        // title keeps its theme colour.
        if (AppSettings.isDebug) {
            toolbar.setTitleTextColor(Color.BLACK)
        }
        val navigationIcon = AppContextHolder.getIcon(
            this, R.drawable.down, AppSettings.isDebug
        )
        toolbar.navigationIcon = navigationIcon
        // The int argument tells ActivatedClickListener instances apart: 0 here for navigation, 1
        // for the input field, 2 for the cash card.
        toolbar.setNavigationOnClickListener(ActivatedClickListener(this, 0))
        val activitiesAdapter = ActivatedAdapter(this)
        val recyclerView = findViewById<RecyclerView>(R.id.products_view)
        recyclerView.adapter = activitiesAdapter
        val inputField = findViewById<TextView>(R.id.click_to_input)
        inputField.setOnClickListener(ActivatedClickListener(this, 1))
        // Selected product, shared by the adapter and the payment channel listeners
        val selectedProduct = Ref.IntRef()
        // 4 is the value the channel listeners read unless something writes to element first.
        selectedProduct.element = 4
        // The same IntRef object is passed, so any write this callback makes to element is what
        // the channel cards later read.
        activitiesAdapter.callback = OooO0O0_2(selectedProduct, 14)
        val horizontalLayoutManager = LinearLayoutManager(this@ActivatedActivity)
        horizontalLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = horizontalLayoutManager
        // Return value is discarded; the call comes before the static httpClient and
        // requestBuilder uses below.
        ApiClient.getInstance()
        // Takes the adapter, which is the only link here from the product response to the visible
        // list.
        val callback = ProductCallback(2, this, activitiesAdapter, false)
        // Load the purchasable products
        val url = ApiConfig.baseUrl + "/purchase/product"
        val client = ApiClient.httpClient()
        // Empty form body: the endpoint gets a POST with no fields.
        val body = FormBody.Builder().build()
        val call = client.newCall(ApiClient.requestBuilder().url(url).post(body).build())
        // The call and callback are handed to o0OOO0o_2, which is started here; onCreate then goes
        // on with the rest of the setup.
        o0OOO0o_2(call, callback, 19).start()
        val loadingProgressBar = findViewById<ProgressBar>(R.id.progress_loading)
        // Hidden right after the request is started, not when a response arrives.
        loadingProgressBar.visibility = View.GONE
        val cashBtn: CardView = findViewById(R.id.channel_in_cash)
        val WeChatBtn: CardView = findViewById(R.id.channel_we_chat)
        // ChannelClickListener gets the shared IntRef rather than a copied Int, so it sees the
        // selection as it is at tap time; 0 and 1 tell the two channels apart.
        WeChatBtn.setOnClickListener(ChannelClickListener(selectedProduct, this, 0))
        val facebookBtn: CardView = findViewById(R.id.channel_facebook)
        facebookBtn.setOnClickListener(ChannelClickListener(selectedProduct, this, 1))
        // The cash card uses ActivatedClickListener, so it is not given selectedProduct.
        cashBtn.setOnClickListener(ActivatedClickListener(this, 2))
    }

    companion object {
        const val STATUS_IDLE = 0

        @JvmStatic
        fun showMessageDialog(activity: ActivatedActivity, context: Context, message: String) {
            AlertDialog.Builder(context).setMessage(message).setPositiveButton(
                "确认", null
            ).setOnDismissListener(null).show()
        }
    }
}
