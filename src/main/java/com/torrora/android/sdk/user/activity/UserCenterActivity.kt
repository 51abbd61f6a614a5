/*
 * Runs the account center screen, which shows the signed-in user's name, wallet balance, uid, role
 * id, and the bind state of each third-party login, plus side buttons for redeem, gift, Facebook
 * share, customer service and a custom order button. onCreate fills the view fields in initViews,
 * wires the side buttons, then calls refreshUi and asks the presenter to load data. Click handlers
 * live as private companion functions that take the activity as a parameter. refreshUi runs again
 * after most activity results and on a "userinfo_update" event, which also closes any loading
 * indicator opened for a login result.
 */
package com.torrora.android.sdk.user.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkInstance
import com.torrora.android.sdk.activity.HWModifyPwActivity
import com.torrora.android.sdk.activity.HWWebViewActivity
import com.torrora.android.sdk.callbacks.AccountManager
import com.torrora.android.sdk.callbacks.CallbackRegistry
import com.torrora.android.sdk.callbacks.ConfigManager
import com.torrora.android.sdk.event.UserInfoEvent
import com.torrora.android.sdk.innerbean.ThirdInfo
import com.torrora.android.sdk.login.LoginHelper
import com.torrora.android.sdk.model.SdkConfig
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.mvp.presenter.UserCenterPresenter
import com.torrora.android.sdk.net.UrlConfig
import com.torrora.android.sdk.order.OrderManager
import com.torrora.android.sdk.ui.dialog.BindGuideDialog
import com.torrora.android.sdk.utils.BindHelper
import com.torrora.android.sdk.utils.Md5Util
import java.util.Locale
import kotlin.text.Charsets
import org.json.JSONObject

/**
 * Acts as the presenter's view: the presenter calls back into showCdKeyDialog and refreshWallet,
 * and this activity calls presenter.requestCdKey and presenter.loadData.
 */
class UserCenterActivity : MvpBaseActivity<UserCenterPresenter>(), UserCenterPresenter.UserCenterView {

    /**
     * These handlers are private to the companion, yet they can still read private members of the
     * activity they receive, such as accountCenterLayout and presenter, because Kotlin lets a
     * companion reach its enclosing class's private members.
     */
    companion object {
        private const val TAG = "QGUserCenterAct"

        /**
         * Applies the SDK transition right after startActivity, and finish applies it again on the
         * way out, so the screen animates on both entry and exit.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, UserCenterActivity::class.java))
            SdkInstance.getInstance().applyTransition(activity)
        }

        private fun openTrashAccount(activity: UserCenterActivity, view: View) {
            SdkInstance.getInstance().showTrashAccount(activity, false)
        }

        /**
         * The URL is rebuilt on every click, so it always carries the current uid, product code
         * and device language.
         */
        private fun onRedeemClick(activity: UserCenterActivity, view: View){
            Log.d(TAG, "redeem final url")
            HWWebViewActivity.openUrl(activity, activity.getString(R.string.redeem_code), activity.buildRedeemUrl())
        }

        private fun onCdKeyClick(activity: UserCenterActivity, view: View) {
            activity.presenter.requestCdKey()
        }

        private fun onGiftClick(activity: UserCenterActivity, view: View) {
            HWWebViewActivity.openUrl(activity, "", SdkInstance.giftUrl)
        }

        /**
         * Reads role and server ids from the "FB_info" preferences; if either key is missing, null
         * is passed to shareToFacebook.
         */
        private fun onFbShareClick(activity: UserCenterActivity, view: View) {
            val sharedPreferences = activity.getSharedPreferences("FB_info", Context.MODE_PRIVATE)
            val roleId = sharedPreferences.getString("roleId", null)
            val serverId = sharedPreferences.getString("serverId", null)
            SdkInstance.getInstance().shareToFacebook(activity, serverId, roleId)
        }

        /**
         * This listener is attached only when SdkInstance.roleId is non-empty, so the copied text
         * is never empty at the time it is set.
         */
        private fun onCopyRoleId(activity: UserCenterActivity, view: View) {
            Log.d(TAG, "copy btn")
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label",SdkInstance.roleId )
            clipboard.setPrimaryClip(clip)
            activity.showToast(activity.getString(R.string.hw_accountCenter_copy_success))
        }

        /**
         * Does nothing when there is no user data.
         */
        private fun onLogoutClick(activity: UserCenterActivity, view: View) {
            val qgUserData = AccountManager.getInstance().getUserData()
            if (qgUserData != null) {
                val isGuest = qgUserData.isGuest()
                val config = AccountManager.getInstance().getConfig()
                Log.d(TAG,"isGuest:$isGuest isGuestShowBind:${config.getFeatures().isGuestShowBind()}")
                // Example: a guest user with isGuestShowBind true sees the bind guide first, and
                // logout happens only through onContinueLogout. A non-guest user, or a guest with
                // the flag off, logs out at once.
                if (isGuest && config.getFeatures().isGuestShowBind()) {
                    val dialog = BindGuideDialog(activity,true,object : BindGuideDialog.Callback{
                        override fun onDismiss() {
                            activity.accountCenterLayout?.visibility = View.VISIBLE
                        }

                        override fun onBindClick() {
                            activity.accountCenterLayout?.visibility = View.VISIBLE
                        }

                        override fun onContinueLogout() {
                            activity.accountCenterLayout?.visibility = View.VISIBLE
                            SdkInstance.getInstance().logout(SdkInstance.getInstance().getCurrentActivity())
                        }

                    })
                    // The account panel is hidden while the guide dialog is up, and each of the
                    // three callbacks shows it again, so all dialog exits must stay in step.
                    activity.accountCenterLayout?.visibility = View.GONE
                    dialog.showDialog()
                } else {
                    SdkInstance.getInstance().logout(SdkInstance.getInstance().getCurrentActivity())
                }
            }
        }

        /**
         * Goes through onBackPressed rather than finish, so the close button also fires the
         * onexitUserCenter callback.
         */
        private fun onFinishClick(activity: UserCenterActivity, view: View) {
            activity.onBackPressed()
        }

        /**
         * The dialog and which parameters only match the button-listener signature and are not
         * read.
         */
        private fun onCdKeyCopy(activity: UserCenterActivity, cdKey: String, dialog: DialogInterface, which: Int) {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("cdkey", cdKey)
            clipboard.setPrimaryClip(clip)
            Log.d(TAG, "copy btn")
            activity.showToast("Text Copied")
        }

        private fun onOkClick(dialog: DialogInterface, which: Int) {
            Log.d(TAG, "ok btn")
        }

        /**
         * When info is null, the bound flag is false and the id argument is the literal text
         * "null".
         */
        private fun onThirdBindClick(activity: UserCenterActivity, info: ThirdInfo?, view: View) {
            BindHelper.bindOrUnbind(activity, info?.isBind() == 1, info?.getBid()?.toString() ?: "null")
        }

        private fun onChangePasswordClick(activity: UserCenterActivity, view: View) {
            activity.startActivity(Intent(activity, HWModifyPwActivity::class.java))
        }

        private fun onCustomerServiceClick(view: View) {
            CallbackRegistry.getCustomerServiceCallback().onCustomerServiceClicked()
        }
    }

    /**
     * Every view field stays null if onCreate finishes early because no user is signed in. That is
     * why each access uses a safe call.
     */
    private var sideUserLayout: LinearLayout? = null
    private var sideGameLayout: LinearLayout? = null
    private var sideGiftLayout: LinearLayout? = null
    private var sideFbShareLayout: LinearLayout? = null
    private var sideRedeemLayout: LinearLayout? = null

    private var customServiceLayout: LinearLayout? = null

    private var trashLayout: LinearLayout? = null
    /**
     * Hidden in onPause and while the bind guide is open, and shown again in onResume and in the
     * guide callbacks.
     */
    private var accountCenterLayout: LinearLayout? = null
    private var userHeadImage: ImageView? = null
    private var userNameText: TextView? = null
    private var bindStatusText: TextView? = null
    private var amountText: TextView? = null
    private var userIdText: TextView? = null
    private var roleIdText: TextView? = null
    private var copyRoleIdText: TextView? = null
    private var roleIdLayout: LinearLayout? = null
    private var googleLayout: LinearLayout? = null
    private var taptapLayout:LinearLayout? = null
    private var naverLayout: LinearLayout? = null
    private var facebookLayout: LinearLayout? = null
    private var appleLayout: LinearLayout? = null
    private var emailLayout: LinearLayout? = null
    private var cdkeyLayout: LinearLayout? = null
    private var twitterLayout: LinearLayout? = null
    private var lineLayout: LinearLayout? = null
    private var vkLayout: LinearLayout? = null
    private var playLayout: LinearLayout? = null
    private var logoutText: TextView? = null
    private var cdKeyText: TextView? = null
    private var sideLayout: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.hw_activity_accountcenter)
        // The early return skips initViews and presenter.loadData, so on this path no listeners
        // are set and nothing is requested.
        if (AccountManager.getInstance().getUserData() == null) {
            Log.d(TAG, "authToken is null")
            showMessage(R.string.qg_login_first)
            finish()
            return
        }

        initViews()
        setupSideButtons()
        refreshUi()
        // The presenter loads after the first refreshUi, so the screen first shows cached account
        // data and is refreshed later through refreshWallet or the update event.
        presenter.loadData()
    }

    override fun onPause() {
        super.onPause()
        accountCenterLayout?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        accountCenterLayout?.visibility = View.VISIBLE
    }

    override fun createPresenter(): UserCenterPresenter {
        return UserCenterPresenter(this)
    }

    /**
     * Only sets views; it must run before setupSideButtons and refreshUi, which read these fields.
     */
    private fun initViews() {
        userHeadImage = findViewById(R.id.account_center_user_head)
        accountCenterLayout = findViewById(R.id.account_center)
        logoutText = findViewById(R.id.tv_logoutAccount)
        cdKeyText = findViewById(R.id.tv_getCdKey)
        trashLayout = findViewById(R.id.ll_trash)
        roleIdText = findViewById(R.id.tv_accountCenter_role_id)
        copyRoleIdText = findViewById(R.id.tv_accountCenter_copy)
        roleIdLayout = findViewById(R.id.accountCenter_role_id)
        googleLayout = findViewById(R.id.accountCenter_google)
        taptapLayout = findViewById(R.id.accountCenter_taptap)
        naverLayout = findViewById(R.id.accountCenter_naver)
        facebookLayout = findViewById(R.id.accountCenter_facebook)
        appleLayout = findViewById(R.id.accountCenter_apple)
        emailLayout = findViewById(R.id.accountCenter_email)
        cdkeyLayout = findViewById(R.id.accountCenter_cdkey)
        twitterLayout = findViewById(R.id.accountCenter_twitter)
        lineLayout = findViewById(R.id.accountCenter_line)
        vkLayout = findViewById(R.id.accountCenter_vk)
        playLayout = findViewById(R.id.accountCenter_play)
        sideLayout = findViewById(R.id.ll_account_side)
        sideUserLayout = findViewById(R.id.ll_account_side_user)
        sideGameLayout = findViewById(R.id.ll_account_side_game)
        sideGiftLayout = findViewById(R.id.ll_account_side_gift)
        sideFbShareLayout = findViewById(R.id.ll_account_side_fbshare)
        sideRedeemLayout = findViewById(R.id.ll_account_side_redeem)
        customServiceLayout = findViewById(R.id.ll_custom_service)

        bindStatusText = findViewById(R.id.tv_bindStatus)
        userNameText = findViewById(R.id.tv_userNameCenter)
        amountText = findViewById(R.id.tv_amountCenter)
        userIdText = findViewById(R.id.tv_userId)

        // hideLogout only hides the logout text. Its click listener is still attached below.
        if (ConfigManager.getInstance().hideLogout) {
            logoutText?.visibility = View.GONE
        }
        findViewById<View>(R.id.fl_finish)?.setOnClickListener { v -> onFinishClick(this, v) }

        if (!TextUtils.isEmpty(SdkInstance.roleId)) {
            roleIdLayout?.visibility = View.VISIBLE
            roleIdText?.text = SdkInstance.roleId
            copyRoleIdText?.setOnClickListener { v -> onCopyRoleId(this, v) }
        }

        // Example: with uid 12345 the text reads "uid: 12345"; with no user data it reads "uid: ".
        if (ConfigManager.getInstance().showUid) {
            userIdText?.visibility = View.VISIBLE
            userIdText?.let {
                val data = AccountManager.getInstance().getUserData()
                val sb = StringBuilder()
                sb.append("uid: ")
                sb.append(data?.getUid() ?: "")
                it.text = sb.toString()
            }
        }

        logoutText?.setOnClickListener { v ->onLogoutClick(this,v) }
    }

    /**
     * The user side button is always hidden. The redeem, gift, share and customer service buttons
     * are hidden by their switches but still get listeners.
     */
    private fun setupSideButtons() {
        sideGameLayout?.let { OrderManager.getInstance().setupButton("user_center_custom_btn1",this, it,null) }
        // The redeem button shows only when redeemSwitch is exactly 1; 0 or any other value hides
        // it.
        if (SdkConfig.redeemSwitch != 1) {
            sideRedeemLayout?.visibility = View.GONE
        }
        sideRedeemLayout?.setOnClickListener { v -> onRedeemClick(this, v) }
        // The gift button needs both a non-empty gift URL and the gift feature flag.
        if (TextUtils.isEmpty(SdkInstance.giftUrl) || !AccountManager.getInstance().getConfig().getFeatures().isGiftEnabled()) {
            sideGiftLayout?.visibility = View.GONE
        }
        sideUserLayout?.visibility = View.GONE
        sideGiftLayout?.setOnClickListener { v ->onGiftClick(this,v) }

        if(SdkConfig.fbShareSwitch != 1) {
            sideFbShareLayout?.visibility = View.GONE
        }
        sideFbShareLayout?.setOnClickListener { v -> onFbShareClick(this, v) }

        if (!AccountManager.getInstance().getConfig().getFeatures().isCustomerServiceEnabled()) {
            customServiceLayout?.visibility = View.GONE
        }
        customServiceLayout?.setOnClickListener { view -> onCustomerServiceClick(view) }

    }

    /**
     * Puts productCode and uid into a JSON object and Base64-encodes it without line wraps for the
     * data parameter. The sign parameter is the MD5 of the query-style text built from the same
     * two values. A null uid shows up as "null" in that signed text because Kotlin string
     * templates print null that way.
     */
    private fun buildRedeemUrl(): String {
        Log.d(TAG,"start load RedeemCode.")
        val params = JSONObject()
        try {
            params.put("productCode", AccountManager.getInstance().getProductCode())
            params.put("uid", AccountManager.getInstance().getUserData()?.getUid())
        } catch (e: Exception) {

        }
        val url = params.toString()
        // generate signature
        val arraySign = "productCode=${AccountManager.getInstance().getProductCode()}&uid=${AccountManager.getInstance().getUserData()?.getUid()}&" +
                "YOUR_SIGN_KEY"
        val sign = Md5Util.getMD5Str(arraySign)
        // NO_WRAP keeps the encoded data on one line, so no newline ends up in the query string.
        val sBase64 = Base64.encode(url.toByteArray(),Base64.NO_WRAP).toString(Charsets.UTF_8)
        // clientLang takes only the language part of the default locale, for example "en" for
        // English (United States).
        val finalUrl = "${UrlConfig.baseUrl}/secent/uorderCent?" +
                "clientLang=" + Locale.getDefault().getLanguage() +
                "&data=$sBase64&sign=$sign"

        return finalUrl
    }

    override fun showError(message: String) {

    }

    override fun showTip(message: String) {

    }

    /**
     * optString returns an empty string for a missing key, so a reply without cdkey or uid still
     * builds a dialog, just with empty parts. Any exception while building it is printed and no
     * dialog is shown.
     */
    override fun showCdKeyDialog(dataJson: JSONObject) {
        try {
            val cdKey = dataJson.optString("cdkey")
            val uid = dataJson.optString("uid")
            val alertDialog = AlertDialog.Builder(this, R.style.AlertDialog).run {
                setTitle(R.string.hw_accountCenter_getCdKey)
                setMessage(getString(R.string.hw_accountCenter_cdkey_username_content) + uid + getString(R.string.hw_accountCenter_cdkey_content) + cdKey)
                setPositiveButton(R.string.hw_accountCenter_cdkey_btn_copy) { dialog,which ->
                    onCdKeyCopy(this@UserCenterActivity,cdKey,dialog,which)
                }
                setNeutralButton(R.string.hw_accountCenter_cdkey_btn_ok) { dialog, which -> onOkClick(dialog, which) }

                create()
            }
            // Only outside touches are blocked; the back key can still cancel the dialog.
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun finish() {
        super.finish()
        SdkInstance.getInstance().applyTransition(this)
    }
    /**
     * Runs on create, after most activity results and on the update event. Each run re-sets
     * listeners and visibility from the current config and account state, so calling it many times
     * is harmless.
     */
    private fun refreshUi() {
        updateUserInfo()

        cdKeyText?.setOnClickListener { v -> onCdKeyClick(this, v) }

        // Each login row follows its SdkConfig flag; only the email row uses a hide flag instead
        // of a show flag.
        emailLayout?.visibility = if (SdkConfig.emailHidden) View.GONE else View.VISIBLE
        googleLayout?.visibility = if (SdkConfig.showGoogle) View.VISIBLE else View.GONE
        facebookLayout?.visibility = if (SdkConfig.showFacebook) View.VISIBLE else View.GONE
        twitterLayout?.visibility = if (SdkConfig.showTwitter) View.VISIBLE else View.GONE
        lineLayout?.visibility = if (SdkConfig.showLine) View.VISIBLE else View.GONE
        appleLayout?.visibility = if (SdkConfig.showApple) View.VISIBLE else View.GONE
        naverLayout?.visibility =if(SdkConfig.showNaver)View.VISIBLE else View.GONE
        cdkeyLayout?.visibility = if (SdkConfig.showCdKey)View.VISIBLE else View.GONE
        vkLayout?.visibility = if (SdkConfig.showVk)View.VISIBLE else View.GONE
        playLayout?.visibility = if(SdkConfig.showPlay)View.VISIBLE else View.GONE
        taptapLayout?.visibility = if(SdkConfig.showTapTap)View.VISIBLE else View.GONE

        // This overrides the cdkey flag above: a signed-in non-guest never sees the cdkey row,
        // even when showCdKey is true.
        val qgUserData = AccountManager.getInstance().getUserData()
        if (qgUserData != null && !qgUserData.isGuest()) {
            cdkeyLayout?.visibility = View.GONE
        }
        // pick the avatar by the login type
        var openType = AccountManager.getInstance()?.getUserData()?.getOpenType() ?: 0
        // Each listed open type code selects its own drawable; any other value, including the 0
        // fallback, gets the default head image.
        if (openType == "8"){
            userHeadImage?.setImageResource(R.drawable.hw_googleplus)
        } else if (openType == "6") {
            userHeadImage?.setImageResource(R.drawable.hw_facebook)
        } else if (openType == "16") {
            userHeadImage?.setImageResource(R.drawable.apple_logo)
        } else if (openType == "11") {
            userHeadImage?.setImageResource(R.drawable.hw_line)
        } else if (openType == "10") {
            userHeadImage?.setImageResource(R.drawable.hw_twitter)
        } else if (openType == "21"){
            userHeadImage?.setImageResource(R.drawable.taptap_btn)
        } else {
            userHeadImage?.setImageResource(R.drawable.account_center_head_default)
        }

        trashLayout?.setOnClickListener {v -> openTrashAccount(this, v) }
        // A null user counts as non-guest here, since null != true. Example: no user data, trash
        // enabled in settings and not hidden in config gives a visible trash row.
        if (qgUserData?.isGuest() != true
            && !SdkInstance.getInstance().getSettings().disableTrashAccount()
            && !ConfigManager.getInstance().hideTrash) {
            trashLayout?.visibility = View.VISIBLE
        } else {
            trashLayout?.visibility = View.GONE
        }

        // Only non-guests get the binding status text. For guests the text is left as it was.
        if (qgUserData != null && (!qgUserData.isGuest())) {
            bindStatusText?.text = getString(R.string.hw_accountCenter_status_isBinding)
        }

        // Each row gets a fixed label and its ThirdInfo; a null bindInfo makes every row show as
        // unbound.
        val bindInfo = AccountManager.getInstance().bindInfo
        bindThirdInfo(getString(R.string.hw_accountCenter_email), bindInfo?.getBindEmail(), findViewById(R.id.tv_email), findViewById(R.id.tv_email_bind))
        bindThirdInfo("Google", bindInfo?.getBindGoogle(), findViewById(R.id.tv_googleplus), findViewById(R.id.tv_googleplus_bind))
        bindThirdInfo("Facebook", bindInfo?.getBindFB(), findViewById(R.id.tv_facebook), findViewById(R.id.tv_facebook_bind))
        bindThirdInfo("Apple", bindInfo?.getSignApple(), findViewById(R.id.tv_apple), findViewById(R.id.tv_apple_bind))
        bindThirdInfo("Naver",bindInfo?.getBindNaver(), findViewById(R.id.tv_naver), findViewById(R.id.tv_naver_bind))
        bindThirdInfo("Twitter",bindInfo?.getBindTwitter(), findViewById(R.id.tv_twitter), findViewById(R.id.tv_twitter_bind))
        bindThirdInfo("Line",bindInfo?.getBindLine(), findViewById(R.id.tv_line), findViewById(R.id.tv_line_bind))
        bindThirdInfo("VK",bindInfo?.getBindVK(), findViewById(R.id.tv_vk), findViewById(R.id.tv_vk_bind))
        bindThirdInfo("Play Game",bindInfo?.getBindPlay(), findViewById(R.id.tv_play), findViewById(R.id.tv_play_bind))
        bindThirdInfo("TapTap",bindInfo?.getBdTapTap(), findViewById(R.id.tv_taptap), findViewById(R.id.tv_taptap_bind))
        LoginHelper.attach(this)
    }

    /**
     * Shows the nickname and, if enabled, the wallet balance; falls back to the user name.
     */
    private fun updateUserInfo() {
        // When getUserInfo is null, the name and balance are left unchanged. The balance pieces
        // are joined with no separator, so currency "USD" and balance 12.5 show as the balance
        // label followed by "USD12.5".
        AccountManager.getInstance().getUserInfo()?.let {
            Log.d(TAG, "showWallet ${it.showWallet()}")
            userNameText?.text = it.getNikeName()
            if (it.showWallet()) {
                amountText?.text = getString(R.string.hw_accountCenter_account_balance) + it.getCurrency() + it.getAccountBalance()
                amountText?.visibility = View.VISIBLE
            }
        }

        // If the nickname is blank, the user name takes its place. If the text view itself is
        // null, the text becomes "null", which is not blank, so the fallback is skipped; in that
        // case there is no view to write to anyway.
        val nickName = userNameText?.text.toString()
        if (nickName.isBlank()) {
            val userData = AccountManager.getInstance().getUserData()
            userData?.let {
                it.getUserName()?.let { userName ->
                    userNameText?.text = userName
                }
            }
        }
    }

    /**
     * Example: a bound Google account named "a@b" gets the label "Google ( a@b )" and the unbind
     * text. An unbound row gets the plain label and the bind text.
     */
    private fun bindThirdInfo(
        thirdName: String,
        thirdBindInfo: ThirdInfo?,
        infoTv: TextView?,
        bindTv: TextView?
    ) {
        infoTv?.text = thirdName

        if (thirdBindInfo?.isBind() == 1) {
            if (thirdBindInfo.getOtherAccountName().isNotBlank()) {
                infoTv?.text = "$thirdName ( ${thirdBindInfo.getOtherAccountName()} )"
            }
            bindTv?.text = getString(R.string.hw_accountCenter_unbind)
        } else {
            bindTv?.text = getString(R.string.hw_accountCenter_bind)
        }

        // The generic bind/unbind listener is set first. The two branches below may replace it, so
        // their order matters.
        bindTv?.let {
            it.setOnClickListener { v -> onThirdBindClick(this, thirdBindInfo, v) }
            if (thirdBindInfo?.isBind() == 1) {
                // A bound entry with bid "13" becomes a change-password button. Otherwise, when
                // disableUnbind is set, a bound entry shows the bound text and gets no listener at
                // all.
                if (thirdBindInfo.getBid().toString() == "13") {
                    it.setText(R.string.hw_accountCenter_changePassword)
                    it.setOnClickListener { v -> onChangePasswordClick(this, v) }
                } else if (ConfigManager.getInstance().disableUnbind) {
                    it.setText(R.string.hw_accountCenter_bind_ed)
                    it.setOnClickListener(null)
                }

            }
        }
    }

    /**
     * The presenter calls this after wallet data arrives; only the name and balance are redrawn,
     * not the bind rows.
     */
    override fun refreshWallet() {
        updateUserInfo()
    }

    /**
     * Request code 506 never reaches refreshUi on this path. Every other code does, after the bind
     * callback check for 507.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            506 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // In this activity, only the "userinfo_update" and "show_alert" events
                        // call hideLoading, so this loading indicator stays up until one of them
                        // arrives.
                        showLoading("")
                        LoginHelper.handleActivityResult(requestCode, resultCode, data)
                    } else {
                        Log.e(TAG, "onActivityResult data is null")
                    }
                }
            }
            else -> {
                // Only a successful 507 result reports the bind state to the registered callback,
                // and only when a callback exists.
                if (requestCode == 507 && resultCode == Activity.RESULT_OK) {
                    val callback = SdkInstance.getInstance().getUserBindCallback()
                    callback?.let {
                        val bindChanged = AccountManager.getInstance().isBindChanged()
                        val qgUserData = AccountManager.getInstance().getUserData()
                        val uid = qgUserData?.getUid()
                        val bindInfo = AccountManager.getInstance().getUserBindInfo()
                        callback.onBindInfoChanged(uid, bindChanged, bindInfo)
                    }
                }
                refreshUi()
            }
        }
    }

    /**
     * The exit callback fires after the activity has started finishing, and it does so for both
     * the system back key and the close button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val callback = SdkInstance.getInstance().getUserBindCallback()
        callback?.onexitUserCenter()
    }

    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(enterAnim, exitAnim)
    }

    /**
     * EventBus delivers these events on the main thread, so the views can be changed directly
     * here. Other action values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdateEvent(event: UserInfoEvent) {
        // Closes the loading indicator from a login result and redraws the whole screen.
        if (event.action == "action.userinfo_update") {
            hideLoading()
            refreshUi()
        } else if (event.action == "action.show_alert") {
            hideLoading()
            val alertDialog = AlertDialog.Builder(this).run {
                setTitle(R.string.hw_gameTips_title)
                setMessage(event.message)
                setPositiveButton(R.string.hw_network_dialog_ok, null)

                create()
            }
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
        }
    }
}
