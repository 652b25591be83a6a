/*
 * Runs a phone-and-password login screen that asks for location, phone-state and storage
 * permissions, then starts the TongDun SDK to get a device fingerprint that is sent with the login
 * request. The permission grant, through PermissionGen's request code 106 or the fallback request
 * code 3, is what starts BlackBox(), which fills the shared blackBox field that login() later
 * reads. Text watchers enable the login button as the user types, and the click handler checks the
 * fields again before hashing the password and calling the API. The login reply code decides
 * whether the user is saved and sent to MainActivity, logged out, or shown an error.
 */
package com.bellevel.tu.activity

import android.Manifest
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View

import cn.tongdun.android.shell.FMAgent
import cn.tongdun.android.shell.inter.FMCallback

import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.LoginDao
import com.bellevel.tu.util.DoubleClickUtil
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.MD5Util
import com.bellevel.tu.util.MPermissionUtils
import com.bellevel.tu.util.ThreadPool
import com.bellevel.tu.util.UIUtils

import kotlinx.android.synthetic.main.activity_masuk.*

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Layout, toolbar and the hooks initView/initListener/initData come from BaseToolbarActivity;
 * getLayoutId supplies the layout those synthetic view references read from.
 */
class MasukActivity : BaseToolbarActivity() {
    /**
     * Created on first use by PasswordError and reused after that; onDestroy dismisses it through
     * closeDialog.
     */
    internal var showDialog: ShowDialog? = null

    /**
     * Stays null until the SDK callback fires, so a login sent before that sends a null blackBox
     * value.
     */
    var blackBox: String? = null

    /**
     * Attached to the password field; both watchers only recompute the button state on each edit.
     */
    internal var watcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            btnLogin.isEnabled = isInputValid()
        }

        override fun afterTextChanged(s: Editable?) {}

    }
    var phoneWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            btnLogin.isEnabled = isInputValid()
        }

        override fun afterTextChanged(s: Editable?) {}

    }


    /**
     * PermissionGen calls this when the code-106 request is denied, which falls back to the
     * MPermissionUtils flow in checkPermissions.
     */
    @PermissionFail(requestCode = 106)
    private fun MFail() {
        checkPermissions()
    }


    // Initialises the TongDun SDK and keeps the device fingerprint it reports for the login request
    fun BlackBox() {
        // SDK setup runs on the pool thread rather than the UI thread, and the fingerprint arrives
        // later through the callback.
        ThreadPool.getInstance().execute {
            val options = HashMap<String, Any>()

            options[FMAgent.OPTION_DOMAIN] = "https://idfp.tongdun.net"
            // Sets the SDK option to 5 * 1024 = 5120.
            options[FMAgent.OPTION_BLACKBOX_MAXSIZE] = 5 * 1024
            FMAgent.initWithCallback(this@MasukActivity, FMAgent.ENV_PRODUCTION, options, object : FMCallback {
                override fun onEvent(s: String?) {
                    // Each callback overwrites the field, so the newest value is the one login
                    // reads.
                    blackBox = s
                }
            })
        }

    }

    /**
     * PermissionGen calls this once all four code-106 permissions are granted.
     */
    @PermissionSuccess(requestCode = 106)
    fun MSuccess() {
        BlackBox()
    }

    /**
     * Shown when the server replies CODE_1020; both dialog buttons do nothing beyond the dialog's
     * own handling.
     */
    fun PasswordError() {
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        showDialog?.showConfirmDialog2(this, getString(R.string.info),
                getString(R.string.password_error_tips),
                UIUtils.getString(R.string.ok1),
                object : ShowDialog.OnBottomClickListener {
                    override fun positive() {

                    }

                    override fun negtive() {

                    }
                })

    }


    /**
     * Characters up to the space are trimmed, then the password needs at least 6 characters and
     * the phone at least 7. For example, the password "12345" leaves the button disabled, while
     * "0812345" with "123456" enables it.
     */
    fun isInputValid(): Boolean {
        return etPwd.text.toString().trim { it <= ' ' }.length > 5 && etPhone.text.toString().trim { it <= ' ' }.length > 6
    }

    /**
     * Does nothing when no dialog was ever created.
     */
    fun closeDialog() {
        if (showDialog != null) {
            showDialog!!.dismissDialog()
        }
    }

    override fun initData() {
        super.initData()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_masuk
    }

    override fun initListener() {
        etPwd.addTextChangedListener(watcher)
        etPhone.addTextChangedListener(phoneWatcher)

        // Highlights the underline while the password field has focus and restores the plain line
        // colour when focus leaves.
        etPwd.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                vLinePwd.setBackgroundColor(UIUtils.getColor(R.color.color_159eff))
            } else {
                vLinePwd.setBackgroundColor(UIUtils.getColor(R.color.line))
            }
        }

        // On focus the hint is cleared and the area code shown; on losing focus they are restored
        // only when the field is empty, so typed numbers keep the area code visible.
        etPhone.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                etPhone.hint = ""
                vLinePhone.setBackgroundColor(UIUtils.getColor(R.color.color_159eff))
                area_code.visibility = View.VISIBLE
            } else {
                vLinePhone.setBackgroundColor(UIUtils.getColor(R.color.line))
                if (etPhone.text.isEmpty()) {
                    etPhone.hint = UIUtils.getString(R.string.phone_number_hint)
                    area_code.visibility = View.GONE
                }
            }
        }

        ivSeePwd.setOnClickListener {
            // The comparison is by identity with the shared instance, so any other transformation
            // counts as hidden and the tap reveals the password.
            if (etPwd.transformationMethod === HideReturnsTransformationMethod.getInstance()) {
                etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                ivSeePwd.setImageResource(R.drawable.display)
            } else {
                etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                ivSeePwd.setImageResource(R.drawable.shut_down)
            }
            // Changing the transformation resets the cursor, so it is placed at the length of the
            // trimmed text, which is the end unless the text has spaces at its ends.
            etPwd.setSelection(etPwd.text.toString().trim().length)
        }

        // All four permissions must be granted to log in, since login sends the fingerprint; if
        // any is missing the user is sent to the settings dialog.
        btnLogin.setOnClickListener { view ->
            if (MPermissionUtils.checkPermission(this@MasukActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && MPermissionUtils.checkPermission(this@MasukActivity, Manifest.permission.ACCESS_FINE_LOCATION) && MPermissionUtils.checkPermission(this@MasukActivity, Manifest.permission.ACCESS_COARSE_LOCATION) && MPermissionUtils.checkPermission(this@MasukActivity, Manifest.permission.READ_PHONE_STATE)
            ) {
                FirebaseLogUtils.getInstance().logLogin()
                var phone = etPhone.text.toString()
                phone = phone.trim()
                var pwd = etPwd.text.toString()
                pwd = pwd.trim()

                // The hash is sent instead of the plain password; it is computed before the checks
                // below but used only when they pass.
                val passwordHash = MD5Util.toMd5Hex(pwd)
                if (TextUtils.isEmpty(phone)) {
                    UIUtils.showErrorToast(UIUtils.getString(R.string.phone_not_empty))
                    return@setOnClickListener
                }

                if (TextUtils.isEmpty(pwd)) {
                    UIUtils.showErrorToast(UIUtils.getString(R.string.password_not_empty))
                    return@setOnClickListener

                }
                // This check runs on the trimmed text and allows 6 characters, while the button
                // itself needs 7.
                if (phone.length < 6) {
                    UIUtils.showErrorToast(UIUtils.getString(R.string.correct_mobile_number))
                    return@setOnClickListener
                }

                if (pwd.length < 6) {
                    UIUtils.showErrorToast(UIUtils.getString(R.string.password_not_empty))
                    return@setOnClickListener
                }
                // Only one leading zero is dropped, so "0812345" is sent as "812345".
                if (phone.startsWith("0")) {
                    phone = phone.substring(1, phone.length)
                }
                // Passes blackBox as it is at click time, which may still be null.
                login(phone, passwordHash, blackBox)
            } else {
                showToAppSettingDialog(this@MasukActivity)
            }
        }

        tv_Register.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@MasukActivity, DaftarActivity::class.java)
                // The "from" extra tells the next screen where it was opened from.
                intent.putExtra("from", AppConst.CODE_17)
                jumpToActivity(intent)
            }
        })

        tv_ForgetPassword.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@MasukActivity, UbahPwdLoginActivity::class.java)
                intent.putExtra("from", "loginOut")
                jumpToActivity(intent)
            }
        })


    }

    override fun initView() {
        setToolbarTitle(UIUtils.getString(R.string.login))
        // DoubleClickUtil gets a main-thread handler here so the back-key check in onKeyDown can
        // use it.
        DoubleClickUtil.getInstance().setHandler(Handler(Looper.getMainLooper()))
        ivToolbarNavigation.visibility = View.GONE
        // The cached phone is read before UserCache.clear() below, so the field can be pre-filled
        // even though the cache is then wiped.
        var phone = UserCache.getPhone()
        if (!phone.isNullOrEmpty() && phone != "") {
            area_code.visibility = View.VISIBLE
        } else {
            area_code.visibility = View.GONE
        }
        if (phone!!.startsWith("0")) {
            phone = phone.substring(1, phone.length)
        }
        etPhone.setText(phone)



        // Clears the saved session every time this screen opens, so a later successful login
        // writes fresh data.
        UserCache.clear()

        // Request code 106 ties this request to the MSuccess and MFail handlers above.
        PermissionGen.with(this)
                .addRequestCode(106)
                .permissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request()
    }


    /**
     * Builds the request map, shows a waiting dialog, runs the call on the IO scheduler and
     * handles the reply on the main thread. Network errors go to mError and reply codes are
     * checked in the when block.
     */
    fun login(mobile: String, password: String?, blackBox: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        map["mobile"] = mobile
        // The password argument is nullable in the signature but must not be null here.
        map["password"] = password!!
        map["blackBox"] = blackBox
        map["appTypeName"] = "tiancheng_and"
        map["bizeCode"] = "dqshand"
        showWaitingDialog(this@MasukActivity.getString(R.string.please_wait))

        ApiRetrofit.getInstance().login(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Action1<LoginDao> { loginResponse ->
            hideWaitingDialog()
            // Only these three codes get special handling; any other code logs a failure event and
            // shows the server's message.
            when (loginResponse.code) {
                AppConst.CODE_1010 -> {
                    UserCache.saveLoginInfo(loginResponse.data.userId, loginResponse.data.mobile, loginResponse.data.token, loginResponse.data.custName)
                    UserCache.saveUserNameAndKtp(loginResponse.data.custName, loginResponse.data.certId)
                    jumpToActivity(MainActivity::class.java)
                    // The login screen closes after MainActivity is opened, so back does not
                    // return to it.
                    finish()
                    FirebaseLogUtils.getInstance().logLoginSuccess()
                }
                AppConst.CODE_1011 -> {
                    this@MasukActivity.LoginOut()
                }
                AppConst.CODE_1020 -> {
                    this@MasukActivity.PasswordError()
                }
                else -> {
                    FirebaseLogUtils.getInstance().logWaitingPageFail()
                    UIUtils.showErrorToast(loginResponse.msg)
                }
            }
        }, Action1<Throwable> { throwable -> this@MasukActivity.mError(throwable) })

    }

    /**
     * Fallback permission check: all granted starts the fingerprint, a rationale case sends the
     * user to settings, and otherwise the permissions are asked again with request code 3.
     */
    fun checkPermissions() {
        MPermissionUtils.verifyPermissions(this, MPermissionUtils.locationStoragePermissions, object : MPermissionUtils.PermissionCheckCallBack {
            override fun onAllGranted() {
                BlackBox()
            }

            override fun onShowRationale(vararg permission: String) {
                showToAppSettingDialog(this@MasukActivity)
            }

            override fun onNeverAskAgain(vararg permission: String) {
                // 用户曾拒绝过授权，再次询问
                MPermissionUtils.requestPermissions(this@MasukActivity, MPermissionUtils.locationStoragePermissions, 3)
            }
        })

    }


    /**
     * Dismisses any open password-error dialog so it does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        closeDialog()
    }

    override fun isToolbarCanBack(): Boolean {
        return false
    }


    /**
     * The back key is always consumed here, so it never closes the screen. The app moves to the
     * background only when isDoubleClick returns true.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DoubleClickUtil.getInstance().isDoubleClick((this))) {
                moveTaskToBack(false)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {

        // Code 3 results come from the re-request in checkPermissions and are checked again here,
        // with any remaining denial sent to the settings dialog.
        if (requestCode == 3) {

            MPermissionUtils.checkPermissions(this, MPermissionUtils.locationStoragePermissions, object : MPermissionUtils.PermissionCheckCallBack {
                override fun onAllGranted() {
                    BlackBox()
                }

                override fun onShowRationale(vararg permission: String) {
                    showToAppSettingDialog(this@MasukActivity)
                }

                override fun onNeverAskAgain(vararg permission: String) {
                    showToAppSettingDialog(this@MasukActivity)
                }
            })
        }
        // Every result is also passed to PermissionGen, which is how the code-106 request reaches
        // MSuccess or MFail.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
    }


}
