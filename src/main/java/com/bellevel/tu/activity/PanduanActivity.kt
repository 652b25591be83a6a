/*
 * The activity is the app's entry screen. On start it requests storage, location and phone-state
 * permissions, may upload device and ad-attribution data, and fetches app version data on a pool
 * thread; the server reply is written to UserCache. The apply button checks the same five
 * permissions and routes by the stored token to MasukActivity or MainActivity. Account Kit results
 * come back through onActivityResult under APP_REQUEST_CODE and lead to DaftarActivity or
 * AturLoginPwdActivity. Permissions go through two helpers: PermissionGen with code 100 and
 * MPermissionUtils with code 2, and a failure under 100 falls through to the code 2 path.
 */
package com.bellevel.tu.activity

import android.Manifest
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.facebook.accountkit.Account
import com.facebook.accountkit.AccountKit
import com.facebook.accountkit.AccountKitCallback
import com.facebook.accountkit.AccountKitError
import com.facebook.accountkit.AccountKitLoginResult
import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.api.ApiRetrofit2
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.util.AppVersionUtil
import com.bellevel.tu.util.DeviceUtils
import com.bellevel.tu.util.DoubleClickUtil
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.LogUtils
import com.bellevel.tu.util.MPermissionUtils
import com.bellevel.tu.util.ThreadPool
import com.bellevel.tu.util.UIUtils

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PanduanActivity : BaseToolbarActivity() {
    companion object {
        var APP_REQUEST_CODE = 99
    }

    /**
     * Only results carrying APP_REQUEST_CODE are handled; each branch yields a toast message, and
     * error and success also start another activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == APP_REQUEST_CODE) {
            // If the intent is null or lacks the extra, loginResult is null; the error test then
            // fails and the !! on the next branch expects a result to be present.
            val loginResult: AccountKitLoginResult? = intent?.getParcelableExtra("account_kit_log_in_result")

            // Errors are checked before cancellation, so a result with an error goes to
            // DaftarActivity even if it is also marked cancelled.
            val toastMessage: String = if (loginResult?.error != null) {
                val errorMessage = loginResult.error!!.errorType.message
                LogUtils.d("loginResult.getError() " + errorMessage)
                val nextIntent = Intent(this, DaftarActivity::class.java)
                nextIntent.putExtra("from", AppConst.FROM_ACCOUNT_KIT)
                jumpToActivity(nextIntent)
                errorMessage
            } else if (loginResult!!.wasCancelled()) {
                LogUtils.d("loginResult.getError()    Login Cancelled")
                "Login Cancelled"
            } else {
                // The account id is preferred; otherwise only the first 10 characters of the
                // authorization code are shown, e.g. "abcdefghijklmn" gives
                // "Success:abcdefghij...", so the code must be at least 10 characters long.
                val successMessage = if (loginResult.accessToken != null) {
                    "Success:" + loginResult.accessToken!!.accountId
                } else {
                    String.format("Success:%s...", loginResult.authorizationCode!!.substring(0, 10))
                }
                // The account lookup only logs its outcome in callbacks, so navigation to
                // AturLoginPwdActivity does not wait for or depend on it.
                fetchAccountKitAccount()
                LogUtils.d("loginResult.getError()    Login Cancelled")
                val nextIntent = Intent(this, AturLoginPwdActivity::class.java)
                nextIntent.putExtra("from", AppConst.FROM_ACCOUNT_KIT)
                jumpToActivity(nextIntent)
                successMessage
            }
            // The toast is shown in all three branches, including cancellation, which starts no
            // activity.
            Toast.makeText(
                    this,
                    toastMessage,
                    Toast.LENGTH_LONG).show()
            LogUtils.d("loginResult.getError" + toastMessage)

        }

    }

    /**
     * Asks Account Kit for the current account and only logs token, id, phone and email; nothing
     * is stored or passed on.
     */
    fun fetchAccountKitAccount() {
        AccountKit.getCurrentAccount(object : AccountKitCallback<Account> {
            override fun onSuccess(account: Account) {
                val accessToken = AccountKit.getCurrentAccessToken()
                // The !! assumes an access token exists whenever the account lookup succeeds.
                val accountKitToken =  accessToken!!.token
                val accountKitId = account.id
                val accountKitPhone =  "" + account.phoneNumber.toString()
                // The token itself is never logged, only "***" when it is non-empty.
                LogUtils.d("loginResult.onSuccess() accountKitToken" + (if (accountKitToken.isNullOrEmpty()) "" else "***"))
                LogUtils.d("loginResult.onSuccess() accountKitId$accountKitId")
                LogUtils.d("loginResult.onSuccess() accountKitPhone$accountKitPhone")
                LogUtils.d("loginResult.onSuccess() email" + account.email)
            }

            // The error fields are joined with "---" into a single log line.
            override fun onError(accountKitError: AccountKitError) {
                LogUtils.d("loginResult  accountKitError" + accountKitError.detailErrorCode + "---" + accountKitError.toString()
                        + "---" + accountKitError.describeContents()
                        + "---" + accountKitError.userFacingMessage + "---" + accountKitError.errorType)
            }
        })
    }
    override fun getLayoutId(): Int = R.layout.activity_panduan

    /**
     * The version check is started from a pool thread; loadAppVersion still observes on the main
     * thread, so its UserCache writes and navigation run there.
     */
    override fun initData() {
        super.initData()

        ThreadPool.getInstance().execute {
            loadAppVersion()
        }
    }

    /**
     * Sends versionName, appName and appType "android"; CODE_1010 stores upgrade data, CODE_1011
     * sends the user to MasukActivity and closes this screen, any other code shows the server
     * message, and transport errors go to mError.
     */
    fun loadAppVersion() {
        val requestData: MutableMap<String, Any> = HashMap()
        val version = AppVersionUtil.getVersionName()
        requestData.put("versionName", version)
        // getAppName must not return null here, or the !! throws before any request is sent.
        val name = AppVersionUtil.getAppName()!!
        requestData.put("appName",name)
        requestData.put("appType", "android")
        ApiRetrofit.getInstance()
                .queryAppVersion(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                            if (response.code ==AppConst.CODE_1010) {
                                val dao = response.data
                                if (dao!=null){
                                    // Every update type is saved with its version data; type 2
                                    // additionally sets the upgrade flag.
                                    var type = dao.upadateType
                                    // The popup flag is stored whatever the update type.
                                    UserCache.setSavePopupFlag( dao.isPopup)

                                    if (type==2) {UserCache.setUpgradeFlag(true) }
                                    UserCache.saveUpgradeInfo(type, dao.versionName, dao.downloadUrl,dao.description,dao.versionCode)
                                    // Diversion data is written only when a URL is present;
                                    // otherwise this code leaves the earlier stored values
                                    // untouched.
                                    if (dao.diversionUrl != null) UserCache.saveDiversionInfo(dao.diversionStatus, dao.diversionUrl)

                                }

                             }else if(response.code ==AppConst.CODE_1011) {
                                jumpToActivity(MasukActivity::class.java)
                                finish()
                            }else{
                                UIUtils.showErrorToast(response.msg)

                            }

                        },
                        { throwable ->
                            mError(throwable)
                        }
                )
    }

    override fun initListener() {
        super.initListener()

        // All five permissions requested in initView must be held; if any one is missing, the
        // settings dialog is shown instead of navigating.
        findViewById<TextView>(R.id.apply_button).setOnClickListener {
                if (MPermissionUtils.checkPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)&&
                        MPermissionUtils.checkPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)&&
                        MPermissionUtils.checkPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)&&
                        MPermissionUtils.checkPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)&&
                        MPermissionUtils.checkPermission(this,Manifest.permission.READ_PHONE_STATE)
                        )
            {
                queryLoanAmount()
            }else{
                showToAppSettingDialog(this)
            }

        }

    }

    override fun initView() {
        super.initView()


        // Device data is uploaded only when the flag is "yes" and the status is not "success";
        // saveinfo only logs the response code and does not change the status itself.
        if (UserCache.getSaveStatusFlag() == "yes") {
            if (UserCache.getSaveStatus()!="success") saveinfo()
        }
        val title = UIUtils.getString(R.string.pinjaman_tunai )
        setToolbarTitle(title)
        // The main-looper handler is what onKeyDown relies on to time the second back press.
        DoubleClickUtil.getInstance().setHandler(Handler(Looper.getMainLooper()))

        val toolbar = findViewById<LinearLayout>(R.id.ivToolbarNavigation)

        // The navigation area of the toolbar is hidden on this screen.
        toolbar.visibility = View.GONE
        PermissionGen.with(this@PanduanActivity)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE
                )
                .request()
        FirebaseLogUtils.getInstance().logUserOpen()
    }

    /**
     * Back is always consumed (returns true), so the activity is never closed the normal way; only
     * a press that isDoubleClick recognises ends the process with System.exit(0).
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DoubleClickUtil.getInstance().isDoubleClick(this)) {
                System.exit(0)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 2) {
            MPermissionUtils.checkPermissions(this, MPermissionUtils.ALL_PERMISSIONS, object : MPermissionUtils.PermissionCheckCallBack {
                override fun onAllGranted() {
                }

                override fun onShowRationale(vararg permission: String?) {
                    //请求权限被拒绝，但仍然可以再次请求
                    showToAppSettingDialog(this@PanduanActivity)
                }

                override fun onNeverAskAgain(vararg permission: String?) {
                    showToAppSettingDialog(this@PanduanActivity)
                }
            })
        }
        // Every result, including code 2, is passed on to PermissionGen, which dispatches code 100
        // to the annotated methods.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * Nothing happens on grant; the apply button checks the permissions again anyway.
     */
    @PermissionSuccess(requestCode = 100)
    fun MSuccess() {
    }

    /**
     * A denial under code 100 continues in requestPermissions.
     */
    @PermissionFail(requestCode = 100)
    private fun MFail() {
        requestPermissions()

        }
        /**
         * Checks ALL_PERMISSIONS: a rationale case shows the settings dialog, and a
         * never-ask-again case requests them again under code 2, handled in
         * onRequestPermissionsResult.
         */
        fun requestPermissions() {
            MPermissionUtils.verifyPermissions(this, MPermissionUtils.ALL_PERMISSIONS, object : MPermissionUtils.PermissionCheckCallBack {
                override fun onAllGranted() {

                }
                override fun onShowRationale(vararg permission: String?) {
                    showToAppSettingDialog(this@PanduanActivity)
                }

                override fun onNeverAskAgain(vararg permission: String?) {
                    MPermissionUtils.requestPermissions(this@PanduanActivity, MPermissionUtils.ALL_PERMISSIONS, 2)
                }
            })
        }
    /**
     * A token equal to the empty string goes to MasukActivity and any other value goes to
     * MainActivity; both branches finish this activity.
     */
    fun queryLoanAmount() {
        val token = UserCache.getToken()
        if (token =="") {
            val intent = Intent(this, MasukActivity::class.java)
            jumpToActivity(intent)
            finish()
        }else {
            val intent = Intent(this, MainActivity::class.java)
            jumpToActivity(intent)
            finish()
        }

    }
    /**
     * Collects device, app and ad-attribution fields into one map and posts it through
     * ApiRetrofit2; only the response code is logged and errors go to mError.
     */
    fun saveinfo() {
        val requestData: MutableMap<String, Any> = HashMap()
        //设备id
        val deviceId = DeviceUtils.getDeviceId()
        requestData.put("deviceId", deviceId)
        //设备型号
        val model = DeviceUtils.getModel()
        requestData.put("model", model)
        //设备厂商
        val manufacturer = DeviceUtils.getManufacturer().toString()
        requestData.put("manufacturer", manufacturer)
        //系统版本号
        val osVersion = DeviceUtils.getOs()
        requestData.put("osVersion", osVersion)
        requestData.put("sdkVersion", DeviceUtils.getOsSdk())
        //网络类型
        requestData.put("nettype", DeviceUtils.getNetType())
        //设备Mac地址
        val macaddress = DeviceUtils.getMacAddress(UIUtils.getContext())
        requestData.put("macaddress", macaddress)
        //设备品牌
        requestData.put("brand", DeviceUtils.getManufacturer())
        //MAC地址
        val mac = DeviceUtils.getMacAddress(UIUtils.getContext())
        requestData.put("mac", mac)

        //APP版本号
        val version = AppVersionUtil.getVersionName()
        requestData.put("appVersion", version)
        //APP名称
        val name = AppVersionUtil.getAppName()!!
        requestData.put("appName",name)
        //包名
        val packageName = UIUtils.getPackageName()
        requestData.put("appId", packageName)
        val ads =  UserCache.getAdSource()//广告来源
        requestData.put("adSource", ads)
        val media =  UserCache.getAdMedia()//广告类型
        requestData.put("adMedia", media)
        val word =  UserCache.getAdWord()//广告专题
        requestData.put("adWord", word)
        val content = UserCache.getAdContent()//广告专辑
        requestData.put("adContent",content)
        val channelCode = UserCache.getAdSource()//渠道ID
        requestData.put("channelCode",channelCode)
        // The platform marker is fixed to "A" for this client.
        requestData.put("mobileType","A")

            // The network call runs on the io scheduler and the reply is handled on the main
            // thread.
            ApiRetrofit2.getInstance()
                 .postBase(requestData)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe({ response ->

                            LogUtils.e("BasePresenter  getCode..." + response.getCode())

                        },
                        { throwable ->
                            mError(throwable)
                        }
                )


    }
    }
