package listener

import android.os.Message
import android.view.View
import cn.lantatra.libv.R
import cn.lantatra.libv.view.info.ActivatedActivity
import com.alipay.sdk.app.PayTask
import payment.PurchaseSession

/**
 * Clicks of the membership page: 0 the back arrow, 1 advanced settings, 2 Alipay. Alipay pays for the
 * chosen product on its own thread and hands the SDK's answer to the page's resultHandler.
 */
class ActivatedActivityClickListener(private val activity: ActivatedActivity, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (which) {
            0 -> activity.finish()
            2 -> {
                val purchase: PurchaseSession = activity.purchase
                if (!purchase.hasProduct()) {
                    ActivatedActivity.showMessageDialog(activity, activity, activity.getString(R.string.choose_product))
                    return
                }
                Thread {
                    val result = PayTask(activity).payV2("product_id=" + purchase.productId, true)
                    val msg = Message()
                    msg.what = activity.payMessageWhat
                    msg.obj = result
                    activity.resultHandler.sendMessage(msg)
                }.start()
            }
        }
    }
}
