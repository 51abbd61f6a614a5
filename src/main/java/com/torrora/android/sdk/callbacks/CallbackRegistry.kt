/*
 * A process-wide singleton keeps one listener of each of five kinds: each setter overwrites the
 * stored one, and each getter hands it back. The SDK, payment and customer-service getters return
 * a do-nothing object when nothing is stored, so callers can invoke them directly. The Google
 * pre-register and third-party login getters return null instead. Only the SDK callback can be
 * cleared by passing null.
 */
package com.torrora.android.sdk.callbacks

import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.listener.CheckThirdLoginListener
import com.torrora.android.sdk.listener.GooglePreRegisterListener
import com.torrora.android.sdk.model.QGUserHolder

/**
 * CallbackRegistry - Callback 注册表
 * 
 * 统一管理所有 Callback 的注册和访问。
 */
object CallbackRegistry {
    // ========== Callback 存储 ==========
    
    private var sdkCallback: QuickGameManager.SDKCallback? = null
    /**
     * The payment setter takes a non-null value, so once a payment callback is stored this object
     * offers no way to clear it.
     */
    private var payCallback: QuickGameManager.QGPaymentCallback? = null
    private var googlePreRegisterListener: GooglePreRegisterListener? = null
    private var customerServiceCallback: QuickGameManager.CustomerServiceCallback? = null
    private var checkThirdLoginListener: CheckThirdLoginListener? = null

    // ========== 注册方法 ==========
    
    /**
     * 注册 SDK 回调（可传 null 清除）
     */
    fun setSdkCallback(callback: QuickGameManager.SDKCallback?) {
        // Passing null drops the stored callback, and getSdkCallback then falls back to its no-op
        // object.
        this.sdkCallback = callback
    }
    
    /**
     * 注册支付回调
     */
    fun setPayCallback(callback: QuickGameManager.QGPaymentCallback) {
        this.payCallback = callback
    }
    
    /**
     * 注册 Google 预注册回调
     */
    fun setGooglePreRegisterListener(callback: GooglePreRegisterListener) {
        this.googlePreRegisterListener = callback
    }
    
    /**
     * 注册客服回调
     */
    fun setCustomerServiceCallback(callback: QuickGameManager.CustomerServiceCallback) {
        this.customerServiceCallback = callback
    }

    /**
     * 注册第三方登录检查回调
     */
    fun setCheckThirdLoginListener(callback: CheckThirdLoginListener) {
        this.checkThirdLoginListener = callback
    }
    
    // ========== 访问方法 ==========
    
    /**
     * 获取 SDK 回调
     * 如果未注册，返回空实现
     */
    fun getSdkCallback(): QuickGameManager.SDKCallback {
        // While nothing is stored, each call builds a fresh anonymous no-op object, so two calls
        // return different instances. Init, login, logout and subscription events are silently
        // discarded.
        return sdkCallback ?: object : QuickGameManager.SDKCallback {
            override fun onInitFinished(success: Boolean) { }
            override fun onLoginFinished(userData: QGUserData?, userHolder: QGUserHolder?) { }
            override fun onLogout() { }
            override fun onGooglePlaySub(orderId: String?, productId: String?, success: Boolean, isRestore: Boolean) { }
        }
    }
    
    /**
     * 获取支付回调
     * 如果未注册，返回空实现
     */
    fun getPayCallback(): QuickGameManager.QGPaymentCallback {
        // Same fallback as the SDK callback: success, cancel and failure reports are dropped when
        // no payment callback is registered.
        return payCallback ?: object : QuickGameManager.QGPaymentCallback {
            override fun onPaySuccess(productOrderId: String?, qkOrderNo: String?, goodsId: String?, extrasParams: String?) { }
            override fun onPayCancel(productOrderId: String?, qkOrderNo: String?, message: String?) { }
            override fun onPayFailed(productOrderId: String?, qkOrderNo: String?, message: String?) { }
        }
    }
    
    /**
     * 获取 Google 预注册回调
     * 可能返回 null
     */
    fun getGooglePreRegisterListener(): GooglePreRegisterListener? {
        // Unlike the three callbacks with defaults, this returns null when unset, so callers must
        // check it.
        return googlePreRegisterListener
    }
    
    /**
     * 获取客服回调
     * 如果未注册，返回空实现
     */
    fun getCustomerServiceCallback(): QuickGameManager.CustomerServiceCallback {
        // The lambda builds the default through a SAM conversion, which needs
        // CustomerServiceCallback to have a single abstract method.
        return customerServiceCallback ?: QuickGameManager.CustomerServiceCallback { }
    }

    /**
     * 获取第三方登录检查回调
     * 可能返回 null
     */
    fun getCheckThirdLoginListener(): CheckThirdLoginListener? {
        // Returns null until setCheckThirdLoginListener has been called.
        return checkThirdLoginListener
    }
}
