/*
 * Lets the user type a new login password twice and sends its MD5 hash to the server, either for
 * the signed-in user or for a mobile number handed over by the caller. initView reads the "from"
 * and "mobile" extras; the submit click picks updateLoginPw when "from" is exactly "login" and
 * updateLoginPwByMobile otherwise. One TextWatcher on both fields keeps the submit button enabled
 * only while both trimmed inputs are longer than five characters. Both request methods handle the
 * result the same way: CODE_1010 opens the success dialog, CODE_1011 calls LoginOut, and any other
 * code toasts the server message. A single ShowDialog instance is reused for the tip and success
 * dialogs and dismissed in onDestroy.
 */
package com.bellevel.tu.activity

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.ModifyLoginPwdDao
import com.bellevel.tu.model.RegisterDao
import com.bellevel.tu.util.MD5Util
import com.bellevel.tu.util.UIUtils
import com.trello.rxlifecycle.ActivityEvent
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_atur_login_pwd_ua.*
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class AturLoginPwdDuaActivity : BaseToolbarActivity(){
    override fun getLayoutId(): Int {
        return R.layout.activity_atur_login_pwd_ua
    }
    /**
     * Filled from the intent in initView; only the exact value "login" picks the token-based
     * request, and null or any other value picks the mobile one.
     */
    internal var from: String? = null
    /**
     * Passed unchanged to updateLoginPwByMobile and may be null if the extra is absent.
     */
    internal var mobile: String? = null
    override fun initListener() {
        super.initListener()
        // The same watcher is on both fields, so editing either one re-evaluates the button from
        // both values.
        etPwd.addTextChangedListener(watcher)
        etPwd2.addTextChangedListener(watcher)
        ivSeePwd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Identity check against the shared HideReturnsTransformationMethod instance: if
                // the text is currently shown in plain form it is masked again, and any other
                // state is switched to plain text.
                if (etPwd.getTransformationMethod() === HideReturnsTransformationMethod.getInstance()) {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    ivSeePwd.setImageResource(R.drawable.display)
                } else {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                    ivSeePwd.setImageResource(R.drawable.shut_down)
                }
                // Resetting the transformation method moves the cursor, so it is placed at the
                // trimmed length; with "abc  " the cursor lands at 3, before the trailing spaces.
                etPwd.setSelection(etPwd.getText().toString().trim().length)
            }
        })

        ivSeePwd2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (etPwd2.getTransformationMethod() === HideReturnsTransformationMethod.getInstance()) {
                    etPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    ivSeePwd2.setImageResource(R.drawable.display)
                } else {
                    etPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                    ivSeePwd2.setImageResource(R.drawable.shut_down)
                }
                etPwd2.setSelection(etPwd2.getText().toString().trim().length)
            }
        })

        // The underline colour follows focus, which also replaces the red colour set after a
        // mismatch.
        etPwd.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                vLinePwd.setBackgroundColor(UIUtils.getColor(R.color.color_159eff))
            } else {
                vLinePwd.setBackgroundColor(UIUtils.getColor(R.color.line))
            }
        }

        etPwd2.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                vLinePwd2.setBackgroundColor(UIUtils.getColor(R.color.color_159eff))
            } else {
                vLinePwd2.setBackgroundColor(UIUtils.getColor(R.color.line))
            }
        }

        btnRegister.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Both values are trimmed, so leading and trailing spaces are neither checked nor
                // sent.
                val password = etPwd.getText().toString().trim()
                val password2 = etPwd2.getText().toString().trim()
                // Checks run in order (empty, then length, then equality), and the first failure
                // shows its message and stops the submit.
                if (TextUtils.isEmpty( password)) {
                    UIUtils.showErrorToast(UIUtils.getString(R.string.please_input_password))
                    return
                }
                if (TextUtils.isEmpty( password2)) {
                    UIUtils.showErrorToast(UIUtils.getString(R.string.please_input_the_password_again))
                    return
                }
                // Rejects lengths 1 to 4; because the watcher enables the button only above five
                // characters, presses that come through the button already have at least six.
                if (password.length < 5) {
                    UIUtils.showErrorToast(UIUtils.getString(R.string.password_at_least_6_digits))
                    return
                }
                if (password2.length < 5) {
                    UIUtils.showErrorToast(UIUtils.getString(R.string.password_at_least_6_digits))
                    return
                }
                // On a mismatch a tip dialog is shown and both underlines turn red until focus
                // changes reset them.
                if (password !=(password2)) {
                    showTipDialog()
                    vLinePwd.setBackgroundColor(UIUtils.getColor(R.color.color_e12228))
                    vLinePwd2.setBackgroundColor(UIUtils.getColor(R.color.color_e12228))
                    return
                }
                // Kotlin == on a nullable String is null-safe, so a missing extra simply takes the
                // else branch.
                if (from == "login"){
                    updateLoginPw(password)
                }else{
                    updateLoginPwByMobile(mobile,password)
                }

            }

        })
    }

    /**
     * Atur ulang kata sandi login berdasarkan nomor ponsel (type 20)
     *
     * @param mobile
     * @param pw
     */
    fun updateLoginPwByMobile(mobile:String?,pw: String?) {
        // The waiting dialog is shown before the request and hidden at the start of the success
        // callback.
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        // The password is sent as an MD5 hex string; the !! below throws if MD5Util returns null.
        val passWord = MD5Util.toMd5Hex(pw)
        val map = HashMap<String, Any?>()
        map["mobile"] = mobile
        // The mobile reset goes through the register endpoint with type "20" and an empty
        // invitationCode.
        map["type"] = "20"
        map["password"] = passWord!!
        map["invitationCode"] = ""
        // The request runs on the io scheduler, and the result is delivered on the Android main
        // thread so it can touch the UI.
        ApiRetrofit.getInstance().register(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object:
                Action1<RegisterDao> {
                override fun call(registerDao: RegisterDao) {
                    val code = registerDao.code
                    hideWaitingDialog()
                    if (code == AppConst.CODE_1010) {
                        showSuccessDialog()
                    } else if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        UIUtils.showErrorToast(registerDao.msg)
                    }
                }
            }, object : Action1<Throwable?> {
                override fun call(throwable: Throwable?) {
                    mError(throwable)
                }
            })
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.ubah_kata_sandi_login))
        from = intent.getStringExtra("from")
        mobile = intent.getStringExtra("mobile")
        // Each password field is capped at 16 characters and also gets the filter returned by
        // setEmojiFilter.
        etPwd.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(16),
            setEmojiFilter()
        )
        etPwd2.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(16),
            setEmojiFilter()
        )

    }

    fun filterEmoji(source: String): String {
        val len = source.length
        val sb = StringBuilder(len)
        for (i in 0 until len) {
            val codePoint = source[i]
            sb.append(codePoint)
        }
        return sb.toString()
    }

    /**
     * Pengguna log masuk untuk mereset kata laluan log masuk beliau
     *
     * @param pw
     */
    fun updateLoginPw(pw: String) {
        val passWord = MD5Util.toMd5Hex(pw)
        // The cached token identifies the signed-in user; only the hashed password and type "40"
        // go in the body.
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val map = HashMap<String, Any?>()
        map["password"] = passWord!!
        map["type"] = "40"
        ApiRetrofit.getInstance().modifyLoginPassword(token, map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<ModifyLoginPwdDao>(ActivityEvent.DESTROY)).subscribe(object:
                Action1<ModifyLoginPwdDao> {
                override fun call(modifyLoginPwdDao: ModifyLoginPwdDao) {
                    val code = modifyLoginPwdDao.code
                    hideWaitingDialog()
                    if (code == AppConst.CODE_1010) {
                        showSuccessDialog()
                    } else if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        UIUtils.showErrorToast(modifyLoginPwdDao.msg)
                    }
                }
            }, object : Action1<Throwable?> {
                override fun call(throwable: Throwable?) {
                    mError(throwable)
                }
            })
    }

    internal var watcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Recomputed on every text change in either field.
            btnRegister.isEnabled =(isPasswordValid())


        }

        override fun afterTextChanged(editable: Editable?) {}
    }

    /**
     * @return true jika kedua kata sandi lebih dari 5 karakter
     */
    fun isPasswordValid(): Boolean {
        // Example: "abcdef" and "abc" give lengths 6 and 3, and 3 > 5 is false, so the method
        // returns false.
        val pwd: String = etPwd.getText().toString().trim()
        val pwdLength = pwd.length
        val pwd2: String = etPwd2.getText().toString().trim()
        val pwd2Length = pwd2.length
        return pwdLength > 5 && pwd2Length > 5
    }

    /**
     * Created lazily by whichever dialog method runs first, then reused by both.
     */
    internal var showDialog: ShowDialog? = null
    fun showSuccessDialog() {
        if (showDialog == null)
            showDialog = ShowDialog()

        showDialog!!.showConfirmDialog3(
            this, R.drawable.upload_success, "Perhatian",
            "Kata sandi telah berhasil diubah. Harap masuk kembali.",
            "KONFIRMASI", object : ShowDialog.OnBottomClickListener {
                override fun positive() {
                    // Confirming opens MasukActivity and finishes this screen; the negative
                    // callback does nothing.
                    jumpToActivity(MasukActivity::class.java)
                    finish()
                }

                override fun negtive() {}
            })
    }
    fun closeDialog() {
        if (showDialog != null) {
            showDialog!!.dismissDialog()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any open dialog so it does not outlive the activity window.
        closeDialog()
    }
    fun showTipDialog() {
        if (showDialog == null)
            showDialog = ShowDialog()
        showDialog!!.showmTipDialog(
            this, R.drawable.remind_img,
            getString(R.string.kata_sandi_transaksi_tidak_sama)
        )
    }
}
