/*
 * Runs the lifetime purchase: it creates a server order through AppHelper.createActiveCode, then
 * launches the billing flow with the order's trade number as the account identifier, which
 * onBillingEvent later reads back from the purchase. Failures at launch or before it become
 * PURCHASE_FAILED events on the manager's shared BillingManager. Because the class is a suspend
 * function over CoroutineScope, an instance can be passed directly as a coroutine block.
 */
package app.ui

import app.base.BaseActivity
import app.billing.BillingEvent
import app.prefs.MainThreadToast
import chess.ChessUtils
import cn.garlavik.aq.lite.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.bumptech.glide.AppHelper
import kotlinx.coroutines.CoroutineScope
class LifetimePurchase(
    private val activity: BaseActivity,
    private val price: Float,
    private val productId: String,
    private val manager: ActivationManager
) : suspend (CoroutineScope) -> Unit {
    /** Launched as a coroutine block by the VIP screen's purchase button. */
    override suspend fun invoke(scope: CoroutineScope) = purchase()

    /**
     * The loading dialog is dismissed at the end on every branch; the price is rounded to an Int
     * before the order is created.
     */
    suspend fun purchase() {
        val billingManager = manager.billingManager
        activity.showCancelableLoadingDialog(R.string.order_generating)
        val orderResp = AppHelper.createActiveCode(
            ChessUtils.roundToInt(price),
            productId
        )
        if (orderResp != null) {
            val accountId = orderResp.tradeNo
            val productDetails = billingManager.findProductDetails()
            val billingClient = billingManager.billingClient
            if (billingClient.isReady && productDetails != null) {
                // Only the first subscription offer's token is used, and only for products of type
                // subs; for other products it is not set.
                val offerToken = productDetails.subscriptionOfferDetails?.get(0)?.offerToken
                val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .apply {
                        if (productDetails.productType == "subs" && offerToken != null) {
                            setOfferToken(offerToken)
                        }
                    }
                    .build()
                // 订单号作为 obfuscatedAccountId 传给支付流程
                val flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(listOf(productDetailsParams))
                    .setObfuscatedAccountId(accountId)
                    .build()
                val result = billingClient.launchBillingFlow(activity, flowParams)
                val responseCode = result.responseCode
                // A non-OK launch becomes a failure event carrying the debug message and response
                // code; an OK launch produces no event here.
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    billingManager.notifyEvent(BillingEvent.PURCHASE_FAILED, result.debugMessage, responseCode)
                }
            } else {
                billingManager.notifyEvent(
                    BillingEvent.PURCHASE_FAILED,
                    when {
                        // The reason names the first missing piece: client not ready, then
                        // products not yet queried, otherwise product not found.
                        !billingClient.isReady -> "Billing not ready."
                        !billingManager.productDetailsQueried -> "SKU details have not been queried yet."
                        else -> "productName lifetime not recognized among product details."
                    }
                )
            }
        } else {
            MainThreadToast.showToastRes(R.string.fail_to_pay)
        }
        activity.dismissProgressDialog()
    }
}
