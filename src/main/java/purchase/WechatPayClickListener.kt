/*
 * Starts payment for the product held in the shared PurchaseSession. With no product chosen it
 * asks the user to pick one; otherwise it sends a pay request carrying the product id as prepay
 * id.
 */
package purchase

import android.view.View
import cn.lantatra.libv.R
import cn.lantatra.libv.view.info.ActivatedActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import payment.PurchaseSession

/** WeChat pay for the chosen product; without WeChat the page says the payment failed. */
class WechatPayClickListener(private val purchase: PurchaseSession, private val activity: ActivatedActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!purchase.hasProduct()) {
            ActivatedActivity.showMessageDialog(activity, activity, activity.getString(R.string.choose_product))
            return
        }
        val api = WXAPIFactory.createWXAPI(activity, null)
        val req = PayReq()
        req.prepayId = purchase.productId.toString()
        // The install check comes first, so sendReq runs only when the app is present; either
        // failure shows the same message.
        if (!api.isWXAppInstalled || !api.sendReq(req)) {
            ActivatedActivity.showMessageDialog(activity, activity, activity.getString(R.string.activate_pay_fail_1))
        }
    }
}
