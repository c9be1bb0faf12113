package app.billing

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.ui.ActivationManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Google Play billing for the lifetime VIP. Connects on creation, then loads the owned purchases
 * and the product details of inAppProductIds (one-time) and subsProductIds (blank ids are
 * skipped). Every state change is reported to listener.onBillingEvent on the main thread. Where
 * no Play Store is present the client itself answers the connection with an error, which is
 * reported as BILLING_CONNECTION_FAILED, and nothing is found or bought.
 */
class BillingManager(
    context: Context,
    private val inAppProductIds: List<String>,
    private val subsProductIds: List<String>,
    private val listener: ActivationManager
) : PurchasesUpdatedListener {
    private val mainHandler = Handler(Looper.getMainLooper())

    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /** True once a product-details query has answered OK. */
    @Volatile
    var productDetailsQueried = false
        private set

    @Volatile
    private var productDetails: List<ProductDetails> = emptyList()

    @Volatile
    private var ownedPurchases: List<Purchase> = emptyList()

    @Volatile
    private var lastPurchase: Purchase? = null

    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                val code = result.responseCode
                notifyEvent(
                    if (code == BillingClient.BillingResponseCode.OK) BillingEvent.BILLING_CONNECTED else BillingEvent.BILLING_CONNECTION_FAILED,
                    result.debugMessage,
                    code
                )
                if (code == BillingClient.BillingResponseCode.OK) {
                    queryPurchases()
                    queryProductDetails()
                }
            }

            override fun onBillingServiceDisconnected() {
                notifyEvent(BillingEvent.BILLING_CONNECTION_FAILED, "Billing service disconnected.")
            }
        })
    }

    fun queryPurchases() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        billingClient.queryPurchasesAsync(params) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                ownedPurchases = purchases.filter { p -> p.products.any { it in inAppProductIds } }
            }
        }
    }

    fun queryProductDetails() {
        val products = inAppProductIds.filter { it.isNotBlank() }.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.INAPP).build()
        } + subsProductIds.filter { it.isNotBlank() }.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
        }
        if (products.isEmpty()) return
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        billingClient.queryProductDetailsAsync(params) { result, details ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                productDetails = details
                productDetailsQueried = true
            }
        }
    }

    /** Details of the first one-time product (the lifetime VIP), or null if not loaded. */
    fun findProductDetails(): ProductDetails? =
        productDetails.firstOrNull { it.productId == inAppProductIds.firstOrNull() }

    /** A purchase of the lifetime product this Play account already owns, or null. */
    fun findPurchase(): Purchase? = ownedPurchases.firstOrNull()

    /** The purchase last reported by a billing flow, or null. */
    fun getLastPurchase(): Purchase? = lastPurchase

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        val code = result.responseCode
        when {
            code == BillingClient.BillingResponseCode.OK && purchases != null -> {
                for (purchase in purchases) {
                    if (purchase.products.none { it in inAppProductIds || it in subsProductIds }) continue
                    lastPurchase = purchase
                    when (purchase.purchaseState) {
                        // A paid purchase is checked with the licence server before it counts.
                        Purchase.PurchaseState.PURCHASED ->
                            notifyEvent(if (purchase.isAcknowledged) BillingEvent.PURCHASE_SUCCESS else BillingEvent.PURCHASE_VERIFYING, result.debugMessage, code)
                        // Pending payments are reported once they complete.
                        else -> {}
                    }
                }
            }
            code == BillingClient.BillingResponseCode.USER_CANCELED ->
                notifyEvent(BillingEvent.PURCHASE_CANCELLED, result.debugMessage, code)
            else -> notifyEvent(BillingEvent.PURCHASE_FAILED, result.debugMessage, code)
        }
    }

    fun notifyEvent(event: BillingEvent, message: String?, responseCode: Int? = null) {
        mainHandler.post {
            try {
                Log.d("BillingHelper", "Listener invoked for event $event; message: \"$message\"; responseCode: $responseCode")
                listener.onBillingEvent(event, message, responseCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
