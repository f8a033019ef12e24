/*
 * Wraps the Play Billing client in one process-wide object that sells a single subscription and
 * records whether the user is VIP. The usual path is: startGooglePay opens GooglePayActivity,
 * startConnection connects and then either fetches product details for the OrderCallback or checks
 * owned subscriptions, and launchBilling shows the purchase UI. Purchase results return through
 * purchasesUpdatedListener into handlePurchases, which consumes and acknowledges each purchase.
 * Success and failure both end in an SpHelper "isVip" write and a GooglePayResultEvent. The object
 * holds billingClient, orderCallback and tryCount as shared state, and every query needs a
 * connection whose setup returned OK.
 */
package com.alratia.supervpn.vpn.util

import android.app.Activity
import android.content.Intent
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.common.collect.ImmutableList
import com.alratia.supervpn.MainApplication
import com.alratia.supervpn.common.utils.LogUtil
import com.alratia.supervpn.common.utils.SpHelper
import com.alratia.supervpn.vpn.activity.GooglePayActivity
import com.alratia.supervpn.vpn.event.GooglePayResultEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GooglePay {
    const val TAG = "GooglePayBilling"
    const val ACTION_QUERY_PRODUCT = "actionQueryProduct"
    const val ACTION_QUERY_PURCHASES = "actionQueryPurchases"
    const val PRODUCT_ID_DEFAULT = "pro_v1"

    /**
     * Reset to 0 by startGooglePay and compared with MAX_TRY_COUNT_TO_CONNECT when the billing
     * service disconnects; outside code can also change it through setTryCount.
     */
    private var tryCount = 0
    const val MAX_TRY_COUNT_TO_CONNECT = 3
    /**
     * Receives product-details results and connection give-up notices; when it is null, those
     * results are dropped.
     */
    private var orderCallback: OrderCallback? = null

    /**
     * 监听购买Update
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        handlePurchases(billingResult, purchases)
    }

    private val billingClient: BillingClient

    /**
     * The object is created on first access, so if MainApplication has no instance then, that
     * first use of GooglePay throws.
     */
    init {
        val context = MainApplication.instance()
            ?: throw IllegalArgumentException("Please provide a valid Context.")

        billingClient = BillingClient.newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
    }

    /**
     * Consume the purchase token after successful purchase.
     * This will allow users to purchase the same product again.
     * @param purchaseToken - 交易返回的购买Token
     */
    fun consumePurchase(purchaseToken: String) {
        // When the client is not ready, nothing is sent and no result event fires from this path.
        if (billingClient.isReady) {
            val params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()

            val consumeListener = object : ConsumeResponseListener {
                override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
                    // Only an OK consume leads to paySuccess; any other response code is dropped
                    // without a failure event.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        paySuccess()
                    }
                }
            }
            billingClient.consumeAsync(params, consumeListener)
        }
    }

    /**
     * 开始谷歌支付逻辑入口
     */
    fun startGooglePay(activity: Activity) {
        // Each new pay session starts with its reconnect count at zero.
        tryCount = 0
        activity.startActivity(Intent(activity, GooglePayActivity::class.java))
    }

    /**
     * 立即支付（启动谷歌支付UI）
     */
    fun launchBilling(
        activity: Activity,
        productDetails: ProductDetails?,
        offerToken: String
    ) {
        // productDetails must be non-null here or `!!` throws; processPurchases can hand the
        // callback null when the query returned no products.
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails!!)
                .setOfferToken(offerToken)
                .build()
        )

        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setIsOfferPersonalized(true)
            .build()

        // Launch the billing flow
        val responseCode = billingClient.launchBillingFlow(activity, flowParams)
        // Only the immediate launch result is logged; the purchase outcome arrives later through
        // purchasesUpdatedListener.
        LogUtil.d(TAG, responseCode.toString())
    }

    /**
     * 初始化连接
     */
    fun startConnection(action: String = ACTION_QUERY_PRODUCT) {
        // The action picks what runs after a successful setup; any other string just connects. A
        // non-OK setup result triggers nothing and no callback.
        val stateListener = object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (action == ACTION_QUERY_PRODUCT) {
                        processPurchases()
                    } else if (action == ACTION_QUERY_PURCHASES) {
                        queryPurchasesAsync()
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                // Reconnects with the same action while tryCount is under 3; otherwise it reports
                // onGetProductDetailsFailed, even when the action was ACTION_QUERY_PURCHASES.
                if (tryCount < MAX_TRY_COUNT_TO_CONNECT) {
                    startConnection(action)
                } else {
                    orderCallback?.onGetProductDetailsFailed()
                }
            }
        }

        billingClient.startConnection(stateListener)
    }

    /**
     * 处理交易
     */
    fun handlePurchases(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Non-OK results, such as a cancelled purchase, and null lists are ignored here and send
        // no failure event.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                // Only completed purchases are handled; pending ones are skipped.
                if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                    continue
                }
                val token = purchase.purchaseToken
                // Each purchase is both consumed and acknowledged, and each OK reply calls
                // paySuccess, so one purchase can send the success event twice.
                consumePurchase(token)
                val ackToken = purchase.purchaseToken
                acknowledge(ackToken)
            }
        }
    }

    /**
     * Query product details to check if the product is available.
     * - 初始化时候查询
     */
    fun processPurchases() {
        // Builds and sends the query on the main thread, then switches back to Main inside the
        // callback before the OrderCallback runs.
        GlobalScope.launch {
            // 查询当前的商品信息
            withContext(Dispatchers.Main) {
                val productList = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(getProductId())
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
                val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build()

                billingClient.queryProductDetailsAsync(queryProductDetailsParams) { _, productDetailsList ->
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            if (getOrderCallback() != null) {
                                // Only the first ProductDetails is passed on; an empty or null
                                // list gives null.
                                getOrderCallback()?.onGetProductDetailsSuccess(productDetailsList?.getOrNull(0))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 查询购买
     */
    internal fun queryPurchasesAsync() {
        val queryPurchases = object : PurchasesResponseListener {
            override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
                // An empty list counts as failure whatever the response code, and it clears isVip.
                // A non-empty list with a non-OK code goes to handlePurchases, which ignores it,
                // so no event fires.
                if (purchases.isNotEmpty()) {
                    handlePurchases(billingResult, purchases)
                } else {
                    payFailed()
                }
            }
        }

        // Only subscriptions are queried, matching the SUBS product type used in processPurchases.
        val trimmedProductType = BillingClient.ProductType.SUBS
        billingClient.queryPurchasesAsync(trimmedProductType, queryPurchases)
    }

    /**
     * 支付失败
     */
    internal fun payFailed() {
        LogUtil.d("GooglePay", "GooglePayResult GooglePayPayFailed")
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                // The flag is written before the event is sent in the same coroutine, so event
                // listeners that read isVip see the new value.
                SpHelper.put("isVip", false)
                GooglePayResultEvent(false).send()
            }
        }
    }

    /**
     * 支付成功
     */
    internal fun paySuccess() {
        LogUtil.d("GooglePay", "GooglePayResult GooglePayPaySuccess")
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                // Set to true before the success event for the same reason as in payFailed.
                SpHelper.put("isVip", true)
                GooglePayResultEvent(true).send()
            }
        }
    }

    /**
     * Not used for now.
     */
    private fun queryPurchaseHistory() {
        val historyListener = object : PurchaseHistoryResponseListener {
            override fun onPurchaseHistoryResponse(
                result: BillingResult,
                history: MutableList<PurchaseHistoryRecord>?
            ) {
            }
        }

        val trimmedProductType = BillingClient.ProductType.SUBS
        billingClient.queryPurchaseHistoryAsync(trimmedProductType, historyListener)
    }

    private fun acknowledge(token: String): BillingResult {
        var acknowledgePurchaseResult = BillingResult()
        if (billingClient.isReady) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(token)
                .build()

            billingClient.acknowledgePurchase(params) { result ->
                acknowledgePurchaseResult = result
                // Only an OK acknowledgement leads to paySuccess; other codes send no event.
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    paySuccess()
                }
            }
        }
        return acknowledgePurchaseResult
    }

    /**
     * 获取商品id
     */
    internal fun getProductId(): String {
        // Uses a stored "productId" when that key exists, otherwise "pro_v1".
        if (SpHelper.find("productId")) {
            return SpHelper.sp.getString("productId", PRODUCT_ID_DEFAULT) as String
        }
        return PRODUCT_ID_DEFAULT
    }

    /**
     * Implemented by the screen that shows the offer; both methods are called from billing
     * callbacks, and the success method runs on the main thread.
     */
    interface OrderCallback {
        fun onGetProductDetailsSuccess(productDetails: ProductDetails?)
        fun onGetProductDetailsFailed()
    }

    fun setOrderCallback(orderCallback: OrderCallback?) {
        GooglePay.orderCallback = orderCallback
    }

    fun setTryCount(count: Int) {
        tryCount = count
    }

    fun getTryCount(): Int = tryCount

    fun getOrderCallback(): OrderCallback? = orderCallback
}
