/*
 * Lets a signed-in user confirm their current payment password before changing it. A text watcher
 * enables the next button once the trimmed input is long enough. The button hashes the input and
 * sends it with the cached token to verifyPassword on an IO thread, then handles the reply on the
 * main thread. On success it opens AturTransaksiPwdActivity with "from" set to "modifyPayPassword"
 * and closes this screen. A password-error reply shows a tip dialog built from the response data,
 * an expired login logs the user out, and any other code shows the server message.
 */
package com.bellevel.tu.activity

import android.content.Intent
import android.text.Editable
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
import com.bellevel.tu.model.PassWordErrorDao
import com.bellevel.tu.util.MD5Util
import com.bellevel.tu.util.UIUtils

import kotlinx.android.synthetic.main.activity_periksa_pwd_transaksi.*

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class PeriksaPwdTransaksiActivity : BaseToolbarActivity() {

    internal var showDialog: ShowDialog? = null
    internal var watcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Runs on every edit, so the button state always matches the current text.
            btnNextStep.isEnabled = isOldPwValid()
        }
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {}
    }


    /**
     * Characters at or below space are trimmed from both ends before counting, so " 12345 " leaves
     * five characters and stays invalid, while "123456" passes.
     */
    fun isOldPwValid(): Boolean {
        val s = etOldPw.text.toString()
        return s.trim { it <= ' ' }.length > 5
    }


    fun checkOldPw(oldPw: String) {
        // Checks the untrimmed text, and an empty value returns with a toast and sends no request.
        if (TextUtils.isEmpty(oldPw)) {
            UIUtils.showErrorToast(UIUtils.getString(R.string.password_not_empty))
            return
        }
        // The server expects the MD5 hash of the payment password
        val oldPwHash = MD5Util.toMd5Hex(oldPw)

        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val params = HashMap<String, Any>()
        params["payPassward"] = oldPwHash!!
        ApiRetrofit.getInstance().verifyPassword(token, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1 {
                val code = it.code
                // The waiting dialog is hidden before the code is checked, so every successful
                // emission closes it; failures go to mError instead.
                hideWaitingDialog()
                if (code == AppConst.SUCCESS_CODE) {
                    val intent = Intent(this@PeriksaPwdTransaksiActivity, AturTransaksiPwdActivity::class.java)
                    intent.putExtra("from", "modifyPayPassword")
                    jumpToActivity(intent)
                    // Finishing removes this screen, so going back from the next screen skips the
                    // check.
                    finish()
                } else if (code == AppConst.PASSWORD_ERROR_CODE) {
                    showTipDialog(it)
                } else if (code == AppConst.LOGIN_EXPIRED_CODE) {
                    LoginOut()
                } else {
                    UIUtils.showErrorToast(it.msg)
                }
            }, Action1 { mError(it) })
    }

    fun closeDialog() {
        if (showDialog != null) {
            showDialog!!.dismissDialog()
        }
    }

    override fun initListener() {
        super.initListener()
        etOldPw.addTextChangedListener(watcher)
        btnNextStep.setOnClickListener { checkOldPw(etOldPw.text.toString()) }

        ivSeeOldPw.setOnClickListener {
            // Compares by identity with the shared instance, so any other method, including the
            // initial one, counts as masked and the first tap reveals the text.
            if (etOldPw.transformationMethod === HideReturnsTransformationMethod.getInstance()) {
                etOldPw.transformationMethod = PasswordTransformationMethod.getInstance()
                ivSeeOldPw.setImageResource(R.drawable.display)
            } else {
                etOldPw.transformationMethod = HideReturnsTransformationMethod.getInstance()
                ivSeeOldPw.setImageResource(R.drawable.shut_down)
            }
            // Puts the cursor at the trimmed length, which is the end unless the text has trailing
            // blanks.
            etOldPw.setSelection(etOldPw.text.toString().trim { it <= ' ' }.length)
        }

        etOldPw.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    // Highlights the underline only while the field has focus.
                    vLinePwd2.setBackgroundColor(UIUtils.getColor(R.color.color_159eff))
                } else {
                    vLinePwd2.setBackgroundColor(UIUtils.getColor(R.color.line))
                }
            }
        })
        forgetpassword.setOnClickListener { jumpToActivity(PeriksaKodeSelulerActivity::class.java) }

    }


    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.ubah_kata_sandi_transaksi))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any open tip dialog when the activity is destroyed.
        closeDialog()
    }

    fun showTipDialog(response: PassWordErrorDao) {
        // Created once and reused across repeated wrong attempts.
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        val result = getString(R.string.check_pay_pw_tip, response.data.toString() + "")
        showDialog!!.showmTipDialog(this@PeriksaPwdTransaksiActivity, R.drawable.remind_img, result)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_periksa_pwd_transaksi
    }
}
