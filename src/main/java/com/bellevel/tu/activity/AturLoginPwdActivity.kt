/*
 * Lets a user set and confirm a login password, then registers the account with the server using
 * the phone number, invitation code and "from" value passed in the launching Intent. Typing in
 * either password field re-checks the register button through the shared watcher, and the eye
 * icons switch each field between masked and plain text. On start it requests location,
 * phone-state and storage permissions; once they are granted, BlackBox() initialises FMAgent on a
 * worker thread, and its callback stores a token in the volatile blackBox field, which register()
 * later reads. A successful register saves the login details in UserCache and opens MainActivity.
 */
package com.bellevel.tu.activity

import android.Manifest
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod

import cn.tongdun.android.shell.FMAgent
import cn.tongdun.android.shell.inter.FMCallback

import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.RegisterDao
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.LogUtils
import com.bellevel.tu.util.MD5Util
import com.bellevel.tu.util.MPermissionUtils
import com.bellevel.tu.util.ThreadPool
import com.bellevel.tu.util.UIUtils

import kotlinx.android.synthetic.main.activity_atur_login_pwd.*

import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 *  设置登录密码
 */
class AturLoginPwdActivity : BaseToolbarActivity() {


    /**
     * Created lazily by showTipDialog and reused for later mismatches; it is dismissed in
     * onDestroy.
     */
    internal var showDialog: ShowDialog? = null

    /**
     * Read from the "from" Intent extra, defaulting to 0; when it equals AppConst.CODE_17
     * registration uses type 10, otherwise type 20.
     */
    internal var from = 0

    private var phone: String? = null

    private var invitationCode: String? = null

    //风控黑盒子
    @Volatile
    private var blackBox: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_atur_login_pwd
    }

    override fun initListener() {
        super.initListener()
        etPwd.addTextChangedListener(watcher)
        etPwd2.addTextChangedListener(watcher)

        ivSeePwd.setOnClickListener {
            // Both transformation methods come from getInstance() singletons, so an identity check
            // is enough; plain-text state means the password is visible, so this click masks it
            // and shows the "display" icon.
            if (etPwd.transformationMethod === HideReturnsTransformationMethod.getInstance()) {
                etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                ivSeePwd.setImageResource(R.drawable.display)
            } else {
                etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                ivSeePwd.setImageResource(R.drawable.shut_down)
            }
            // Changing the transformation method resets the cursor, so it is moved back to the
            // end; the trimmed length never exceeds the text length, so the index stays in range.
            etPwd.setSelection(etPwd.text.toString().trim().length)
        }
        ivSeePwd2.setOnClickListener {
            if (etPwd2.transformationMethod === HideReturnsTransformationMethod.getInstance()) {
                etPwd2.transformationMethod = PasswordTransformationMethod.getInstance()
                ivSeePwd2.setImageResource(R.drawable.display)
            } else {
                etPwd2.transformationMethod = HideReturnsTransformationMethod.getInstance()
                ivSeePwd2.setImageResource(R.drawable.shut_down)
            }
            etPwd2.setSelection(etPwd2.text.toString().trim().length)
        }

        // The click checks all four permissions again because the user may deny or revoke them
        // after start; if any is missing, the settings dialog is shown and no validation runs.
        btnRegister.setOnClickListener {
            //权限部分
            if (MPermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && MPermissionUtils.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    && MPermissionUtils.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && MPermissionUtils.checkPermission(this, Manifest.permission.READ_PHONE_STATE)) {

                val pwd = etPwd.text.toString().trim()
                val pwd2 = etPwd2.text.toString().trim()
                if (TextUtils.isEmpty(pwd)) {
                    UIUtils.showErrorToast(UIUtils.getString(R.string.please_input_password))
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(pwd2)) {
                    UIUtils.showErrorToast(UIUtils.getString(R.string.please_input_the_password_again))
                    return@setOnClickListener
                }
                if (pwd.length < 5) {
                    UIUtils.showErrorToast(UIUtils.getString(R.string.password_at_least_6_digits))
                    return@setOnClickListener
                }
                if (pwd2.length < 5) {
                    UIUtils.showErrorToast(UIUtils.getString(R.string.password_at_least_6_digits))
                    return@setOnClickListener
                }
                // Only after both fields pass the empty and length checks are they compared; a
                // mismatch shows a tip dialog rather than a toast.
                if (pwd != pwd2) {
                    showTipDialog()
                    return@setOnClickListener
                }
                // For example, from == CODE_17 gives type 10, the only type for which register
                // adds the blackBox token and app fields.
                register(if (from == AppConst.CODE_17) 10 else 20, phone, pwd, invitationCode, blackBox)
            } else {
                showToAppSettingDialog(this)
            }
        }




    }

    override fun initView() {
        super.initView()
        phone = intent.getStringExtra("mPhone")
        invitationCode = intent.getStringExtra("invitationCode")
        from = intent.getIntExtra("from", 0)

        // Both fields are capped at 16 characters and pass through the emoji filter.
        etPwd.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16), setEmojiFilter())
        etPwd2.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16), setEmojiFilter())
        // Request code 106 routes the result to the annotated MSuccess and MFail; PermissionGen
        // sees the result only because onRequestPermissionsResult forwards it.
        PermissionGen.with(this@AturLoginPwdActivity)
                .addRequestCode(106).permissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)    //接下来可以设置多个
                .request()
    }

    override fun initData() {
        super.initData()
        FirebaseLogUtils.getInstance().logSetLoginPassword()
    }

    /**
     * Shared by both fields, so any edit in either one re-evaluates the button against
     * isInputValid.
     */
    internal var watcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            btnRegister.setEnabled(isInputValid())
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Both trimmed lengths must exceed 5: "abc12" (5) keeps the button disabled, while "abc123"
     * (6) in both fields enables it.
     */
    fun isInputValid(): Boolean {
        val pwdLength = etPwd.text.toString().trim().length
        val pwd2Length = etPwd2.text.toString().trim().length
        return pwdLength > 5 && pwd2Length > 5
    }

    @PermissionSuccess(requestCode = 106)
    fun MSuccess() {
        LogUtils.d("获取权限")
        // Permissions are granted, so fetching the token can start.
        BlackBox()
    }

    @PermissionFail(requestCode = 106)
    private fun MFail() {
        // A denial falls back to MPermissionUtils' own check, which may ask again under request
        // code 3.
        checkPermissions()
    }

    /**
     * 检查权限，全部授予后获取黑盒数据
     */
    fun checkPermissions() {
        MPermissionUtils.verifyPermissions(this, MPermissionUtils.locationStoragePermissions, object : MPermissionUtils.PermissionCheckCallBack {
            override fun onAllGranted() {
                BlackBox()
            }

            override fun onShowRationale(vararg permissions: String) {
                showToAppSettingDialog(this@AturLoginPwdActivity)
            }

            override fun onNeverAskAgain(vararg permissions: String) {
                // Request code 3 is handled in onRequestPermissionsResult below.
                MPermissionUtils.requestPermissions(this@AturLoginPwdActivity, MPermissionUtils.locationStoragePermissions, 3)
            }
        }
        )
    }

    /**
     * 当用户拒绝某些需要的权限时  判断
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        // Code 3 comes only from checkPermissions; here any permission still denied sends the user
        // to the settings dialog instead of asking again.
        if (requestCode == 3) {
            MPermissionUtils.checkPermissions(this, MPermissionUtils.locationStoragePermissions,
                    object : MPermissionUtils.PermissionCheckCallBack {
                        override fun onAllGranted() {
                            LogUtils.d("获取权限")
                            BlackBox()
                        }

                        override fun onShowRationale(vararg permissions: String) {
                            showToAppSettingDialog(this@AturLoginPwdActivity)
                        }

                        override fun onNeverAskAgain(vararg permissions: String) {
                            showToAppSettingDialog(this@AturLoginPwdActivity)
                        }
                    })
        }
        // Forwarded for every request code so the annotated 106 handlers still run.
        PermissionGen.onRequestPermissionsResult(this@AturLoginPwdActivity, requestCode, permissions, grantResults)
    }

    fun register(type: Int, mobile: String?, password: String?, invitationCode: String?, blackBox: String?) {
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        // The server receives the MD5 hex of the password, not the plain text.
        val passwordStr = MD5Util.toMd5Hex(password)
        var map = hashMapOf<String, Any?>(
                "mobile" to mobile,
                "type" to type,
                "password" to passwordStr!!,
                "invitationCode" to invitationCode
        )
        // Type 10 adds the blackBox token, which is still null if the FMAgent callback has not
        // returned yet, plus fixed app identifiers.
        if (type == 10){
            map.put("blackBox",blackBox)
            map.put("appTypeName","tiancheng_and")
            map.put("bizeCode","dqshand")
        }
        // The request runs on the io scheduler and its result is delivered on the main thread so
        // the dialog and views can be touched.
        ApiRetrofit.getInstance().register(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<RegisterDao> { dao ->
                    val code = dao.code
                    hideWaitingDialog()
                    // Only CODE_1010 counts as success: user id, token, name and cert id are
                    // saved, then MainActivity replaces this screen. Any other code just hides the
                    // dialog and, for type 10, logs the failure; thrown errors go to mError.
                    if (code == AppConst.CODE_1010) {
                        if (type == 10) {
                            FirebaseLogUtils.getInstance().logRegisterSuccess()
                        }
                        UserCache.saveLoginInfo(dao.data.getUserId(), mobile, dao.data.token, dao.data.custName)
                        UserCache.saveUserNameAndKtp(dao.data.custName, dao.data.certId)
                        jumpToActivity(MainActivity::class.java)
                        finish()
                    } else {
                        if (type == 10) {
                            FirebaseLogUtils.getInstance().logRegisterFail()
                        }
                    }
                }, Action1 { throwable -> mError(throwable) })
    }

    fun BlackBox() {
        // Initialisation runs on a pool thread to keep the main thread free; the callback writes
        // blackBox later, possibly after the user has already tapped register.
        ThreadPool.getInstance().execute(Runnable {
            val options = HashMap<String, Any>()
            options[FMAgent.OPTION_DOMAIN] = "https://idfp.tongdun.net"
            // Caps the token size at 5 * 1024 = 5120.
            options[FMAgent.OPTION_BLACKBOX_MAXSIZE] = 5 * 1024
            FMAgent.initWithCallback(this@AturLoginPwdActivity, FMAgent.ENV_PRODUCTION, options, FMCallback {
                blackBox = it
            })
        })

    }

    fun closeDialog() {
        showDialog?.dismissDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the tip dialog so it does not outlive the activity window.
        closeDialog()
    }

    fun showTipDialog() {
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        // The message tells the user the two passwords do not match.
        showDialog!!.showmTipDialog(this@AturLoginPwdActivity, R.drawable.remind_img, getString(R.string.kata_sandi_transaksi_tidak_sama))
    }


}
