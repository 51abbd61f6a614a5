/*
 * Runs one in-app or subscription purchase through the Play Billing library for the order held in
 * OrderManager, and reports the outcome to the SDK pay listener. On create it first looks for an
 * already purchased item with the same product; if one is found it resumes that purchase,
 * otherwise it checks product-details support, fetches the details and asks the presenter to
 * create an order, which comes back through startPurchase. Purchase results flow through
 * onPurchaseSuccess to the presenter and return through onPurchaseReceived or onVerifyFailed. Exit
 * paths go through cancelOrder, finishWithError or finishQuietly, which hide the loading dialog
 * and finish the activity. The isInApp and allowCancel fields carry state between these callbacks.
 */
package com.torrora.android.sdk.pay.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkInstance
import com.torrora.android.sdk.bean.QGOrderInfo
import com.torrora.android.sdk.billing.GoogleBillingHelper
import com.torrora.android.sdk.billing.OrderManager
import com.torrora.android.sdk.billing.presenter.GoogleBillingPresenter
import com.torrora.android.sdk.callbacks.AccountManager
import com.torrora.android.sdk.callbacks.CallbackRegistry
import com.torrora.android.sdk.model.VerifyError
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.report.PayReporter
import com.torrora.android.sdk.utils.Md5Util
import com.torrora.android.sdk.widget.LoadingDialog

class GoogleBillingV5Activity : MvpBaseActivity<GoogleBillingPresenter>(),
    GoogleBillingPresenter.View, LoadingDialog.Listener {

    /**
     * True unless the order's sku type is "subs". It selects in-app or subscription queries, the
     * sign type, and how processPurchase treats an owned item.
     */
    private var isInApp: Boolean = true
    /**
     * Lets a loading-dialog cancel abort the order only until startPurchase hands over to the
     * billing flow. After that, cancellation arrives only through the listener's onCancelled.
     */
    private var allowCancel = true

    override fun createPresenter() = GoogleBillingPresenter(this)

    override fun onLoadingCancel() {
        if (allowCancel)
            cancelOrder()
    }

    /**
     * Reports a cancel with the current order's ids, then finishes without sending a failure.
     */
    private fun cancelOrder() {
        SdkInstance.getInstance().payListener.onPayCancel(
            OrderManager.getInstance().orderInfo.productOrderId,
            OrderManager.getInstance().orderInfo.qkOrderNo, "cancel"
        )
        finishQuietly()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)

        // The dialog stays up through the purchase query and order creation, and startPurchase
        // hides it before the billing screen opens.
        showLoading("")
        OrderManager.getInstance().orderInfo.changeType(30)
        // Example: sku type "subs" gives isInApp false and sign type "SUBSCRIPTIONS-V3". Any other
        // value, including null, gives true and "SIGNATURE-V3".
        isInApp = "subs" != OrderManager.getInstance().orderInfo.getSkuType()
        presenter.signType = if (isInApp) "SIGNATURE-V3" else "SUBSCRIPTIONS-V3"
        // Single-player sessions replace the sign type chosen above, whatever the sku type.
        if (AccountManager.getInstance().config.session.isSinglePlayer) {
            presenter.signType = "SINGLEPLAYERGAME-V3"
        }
        GoogleBillingHelper.instance.queryPurchases(
            this,
            isInApp,
        ) { success: Boolean, purchaseList: List<Purchase>, error: String ->
            if (success) {
                // Only the first product id of each purchase is compared with goodsId. The first
                // PURCHASED match is resumed and the new-order path is skipped. Matches in any
                // other state fall through to a new order.
                for (purchase in purchaseList) {
                    if (purchase.products[0] == OrderManager.getInstance().orderInfo.goodsId) {
                        // 订单已存在，检查购买状态
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            processPurchase(purchase)
                            return@queryPurchases
                        }
                    }
                }
                queryProductDetails()
            } else {
                finishWithError(error)
            }
        }
    }

    private fun queryProductDetails() {
        // Without product-details support, control passes to GoogleBillingV4Activity and this
        // activity finishes quietly, so it sends no cancel or failure callback itself.
        GoogleBillingHelper.instance.checkProductDetailsSupport(this) { isSupport: Boolean ->
            if (!isSupport) {
                Log.w("QGGoogleBillingV5Act", "not support ProductDetail")
                GoogleBillingV4Activity.start(this)
                finishQuietly()
                return@checkProductDetailsSupport
            }

            GoogleBillingHelper.instance.fetchProductDetails(
                this,
                OrderManager.getInstance().orderInfo.goodsId,
                isInApp
            ) { success: Boolean, productDetails: ProductDetails?, error: String ->
                if (success) {
                    // The presenter creates the order. Success returns through startPurchase and
                    // failure through onCreateOrderFailed.
                    presenter.launchBilling(
                        OrderManager.getInstance().orderInfo,
                        OrderManager.getInstance().orderSku
                    )
                } else {
                    runOnUiThread {
                        showToast(error).let {
                            finishWithError(error)
                        }
                    }
                }
            }
        }
    }

    private fun processPurchase(purchase: Purchase) {
        var orderInfo: QGOrderInfo? = null

        if (purchase.accountIdentifiers != null && !TextUtils.isEmpty(
                purchase.accountIdentifiers!!.obfuscatedProfileId
            )
        ) {
            // When the owned purchase carries a profile id with a cached order, that cached order
            // is removed from OrderManager before the purchase is handled.
            val obID = purchase.accountIdentifiers!!.obfuscatedProfileId;
            orderInfo = OrderManager.getInstance().getOrderInfo(obID)
            if (orderInfo != null) {
                OrderManager.getInstance().removeOrderInfo(orderInfo)
            }
        }

        // In-app purchases always go to the presenter. Unacknowledged subscriptions with a profile
        // id also go there, while those without one are verified and reported via onGooglePlaySub.
        // Acknowledged subscriptions start a new order.
        if (isInApp) {
            presenter.processPurchase(purchase)
        } else if (!purchase.isAcknowledged) {
            if (purchase.accountIdentifiers != null
                && !TextUtils.isEmpty(
                    purchase.accountIdentifiers!!.obfuscatedProfileId
                )
            ) {
                presenter.processPurchase(purchase)
                return
            }
            GoogleBillingHelper.instance.verifyPurchase(
                this,
                purchase
            ) { success: Boolean, _: String ->
                CallbackRegistry.getSdkCallback().onGooglePlaySub(
                    purchase.products[0],
                    purchase.accountIdentifiers?.obfuscatedProfileId,
                    purchase.isAutoRenewing,
                    success
                )
            }
            // This runs right after verifyPurchase starts, not inside its callback, so the verify
            // result reaches the app only through onGooglePlaySub.
            finishWithError("you already had the sku")
        } else {
            queryProductDetails()
        }
    }

    override fun startPurchase(productId: String, qkOrderNo: String) {
        // The presenter's order number is stored on the current order before launching.
        OrderManager.getInstance().orderInfo.qkOrderNo = qkOrderNo
        hideLoading()
        OrderManager.getInstance().cacheOrder(qkOrderNo)
        // Missing user data gives an empty uid instead of stopping the purchase.
        val uid = AccountManager.getInstance().userData?.uid ?: ""
        GoogleBillingHelper.instance.launchPurchase(
            this,
            productId,
            uid,
            qkOrderNo,
            object : GoogleBillingHelper.PurchaseListener {

                override fun onPurchased(purchases: Purchase) {
                    // The dialog is shown again while the purchase is processed and verified.
                    showLoading("")
                    onPurchaseSuccess(purchases)
                }

                override fun onFailed(error: String) {
                    finishWithError(error)
                }

                override fun onCancelled() {
                    cancelOrder()
                }
            })
        // Set after launchPurchase returns, so from here a dialog cancel no longer aborts the
        // order.
        allowCancel = false
    }

    override fun onCreateOrderFailed(msg: String) {
        showToast(msg)
        // The message is toasted and logged, then reported as a failure.
        Md5Util.log("create order failed", msg)
        finishWithError(msg)
    }

    private fun onPurchaseSuccess(purchase: Purchase) {
        purchase.accountIdentifiers?.obfuscatedProfileId?.run {
            // 购买成功，缓存 orderId
            OrderManager.getInstance().cacheOrder(this)

            // 单机游戏，购买完后就应该可以发货
            if (AccountManager.getInstance().config.session.isSinglePlayer) {
                uploadPayInfo(purchase)
                Log.d("QGGoogleBillingV5Act", "singlePlay, callback app");
                SdkInstance.getInstance().payListener.onPaySuccess(
                    OrderManager.getInstance().orderInfo.productOrderId,
                    OrderManager.getInstance().orderInfo.qkOrderNo,
                    OrderManager.getInstance().orderInfo.goodsId,
                    OrderManager.getInstance().orderInfo.extrasParams
                )
            }
            presenter.processPurchase(purchase);
        } ?: run {
            finishWithError("purchase obfuscatedProfileId is null")
        }
    }

    /**
     * Called by the presenter after processing. The purchase is verified, and success uploads pay
     * info and notifies the listener.
     */
    override fun onPurchaseReceived(purchase: Purchase) {
        GoogleBillingHelper.instance.verifyPurchase(
            this,
            purchase
        ) { success: Boolean, error: String ->
            if (AccountManager.getInstance().config.session.isSinglePlayer)
                // Single-player sessions finish with no callback here, whatever the verify result,
                // because onPurchaseSuccess already reported success for them.
                return@verifyPurchase finishQuietly()
            if (success) {
                uploadPayInfo(purchase)
                runOnUiThread {
                    // onPaySuccess is posted to the UI thread, while finishQuietly runs at once on
                    // the calling thread.
                    SdkInstance.getInstance().payListener.onPaySuccess(
                        OrderManager.getInstance().orderInfo.productOrderId,
                        OrderManager.getInstance().orderInfo.qkOrderNo,
                        OrderManager.getInstance().orderInfo.goodsId,
                        OrderManager.getInstance().orderInfo.extrasParams
                    )
                }
                finishQuietly()
            } else {
                finishWithError(error)
            }
        }
    }

    override fun onVerifyFailed(purchase: Purchase, responseError: VerifyError) {

        // A positive errorId is reported. Exceptions from reporting are logged and dropped, so the
        // toast and finish still run.
        try {
            if (responseError.errorId > 0) {
                GoogleBillingHelper.instance.reportVerifyError(this, purchase, responseError.errorId)
            }
        } catch (e: Exception) {
            Log.w("QGGoogleBillingV5Act", "onVerifyPurchaseFail getErrorId exception " + e.message);
        }
        val msg = responseError.errorMessage
        showToast(msg)
        Md5Util.log("verify purchase failed", msg)
        if (AccountManager.getInstance().config.session.isSinglePlayer)
            // Single-player sessions finish without onPayFailed.
            return finishQuietly()
        finishWithError(msg)
    }

    private fun finishQuietly() {
        // Errors from hiding the dialog are swallowed, so finish() always runs.
        try {
            hideLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finish()
    }

    private fun finishWithError(error: String) {
        Log.d("QGGoogleBillingV5Act", "finishActivityForError: $error");
        // Failures always carry the current order's productOrderId and qkOrderNo, even when the
        // purchase came from an older order.
        SdkInstance.getInstance().getPayListener().onPayFailed(
            OrderManager.getInstance().orderInfo.productOrderId,
            OrderManager.getInstance().orderInfo.qkOrderNo,
            error
        )
        finishQuietly()
    }

    private fun uploadPayInfo(purchase: Purchase) {
        Log.d("QGGoogleBillingV5Act", "uploadPayInfo");
        // This is skipped when the profile id is null or empty. Example: if the current qkOrderNo
        // equals the id, the current productOrderId is reported. Otherwise the cached order for
        // that id supplies it, falling back to the current one.
        purchase.accountIdentifiers?.obfuscatedProfileId?.takeIf { !TextUtils.isEmpty(it) }?.run {
            try {
                // 在订单中可以清理掉该订单ID对应的缓存
                val orderInfo = OrderManager.getInstance().orderInfo
                if (orderInfo.qkOrderNo == this) {
                    // Amount, goods, subject and currency always come from the current order, even
                    // in the cached-order branch.
                    PayReporter.report(
                        orderInfo.amount.toString(),
                        orderInfo.productOrderId,
                        orderInfo.goodsId,
                        orderInfo.orderSubject,
                        orderInfo.suggestCurrency,
                        purchase
                    )
                } else {
                    // 优先使用缓存订单的 productOrderId 上报
                    val productOrderId = OrderManager.getInstance().getOrderInfo(this)?.productOrderId
                        ?: orderInfo.productOrderId
                    PayReporter.report(
                        orderInfo.amount.toString(),
                        productOrderId,
                        orderInfo.goodsId,
                        orderInfo.orderSubject,
                        orderInfo.suggestCurrency,
                        purchase
                    )
                }
            } catch (e: Exception) {
                Log.e("QGGoogleBillingV5Act", "uploadPayInfo exception: " + e.message);
            } finally {
                // The cached entry is removed in finally, so it is cleared even when reporting
                // throws.
                OrderManager.getInstance().removeCachedOrder(this)
                Log.d("QGGoogleBillingV5Act", "remove sp orderInfo $this");
            }
        }
    }

    companion object Launcher {
        /**
         * Starts this activity from the given one with no extras, since the order is read from
         * OrderManager.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, GoogleBillingV5Activity::class.java))
        }
    }
}
