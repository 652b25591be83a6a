/*
 * Checks the user's current login password before letting them set a new one. Each edit to etOldPw
 * enables btnNextStep only when the trimmed text is longer than five characters. Pressing the
 * button hashes the entry with MD5Util and posts it through ApiRetrofit with the cached token and
 * type "30"; the request runs on an IO thread and the reply is handled on the main thread. The
 * reply code decides whether to open AturLoginPwdDuaActivity, show a tip dialog built from the
 * reply data, log out, or toast the server message. The tip dialog is created once, reused, and
 * dismissed in onDestroy.
 */
package com.bellevel.tu.activity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Button

import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.CheckLoginPwdDao
import com.bellevel.tu.util.MD5Util
import com.bellevel.tu.util.UIUtils

import kotlinx.android.synthetic.main.activity_periksa_kata_sandi_login.*

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class PeriksaKataSandiLoginActivity : BaseToolbarActivity() {
    /**
     * Created on the first CODE_1020 reply and reused for later ones; closeDialog dismisses it
     * when the activity is destroyed.
     */
    var tipDialog: ShowDialog? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_periksa_kata_sandi_login
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.ubah_kata_sandi_login))
    }

    override fun initListener() {
        super.initListener()
        // The watcher recomputes btnNextStep's enabled state on every edit, so the button follows
        // isOldPwValid as the user types.
        etOldPw.addTextChangedListener(watcher)

        btnNextStep.setOnClickListener {
            if (null != etOldPw && null != etOldPw.text.toString()) {
                checkOldPw(etOldPw.text.toString())
            }
        }

        // Switches between masked and plain text. A plain field is masked and shows the display
        // icon; a masked field is unmasked and shows the shut_down icon.
        ivSeeOldPw.setOnClickListener {
            if (etOldPw.transformationMethod == HideReturnsTransformationMethod.getInstance()) {
                etOldPw.transformationMethod = PasswordTransformationMethod.getInstance()
                ivSeeOldPw.setImageResource(R.drawable.display)
            } else {
                etOldPw.transformationMethod = HideReturnsTransformationMethod.getInstance()
                ivSeeOldPw.setImageResource(R.drawable.shut_down)
            }
            // Changing the transformation method can move the cursor, so it is placed back after
            // the trimmed text.
            etOldPw.setSelection(etOldPw.text.toString().trim().length)
        }
        // The underline view takes the accent color while the field has focus and returns to the
        // line color when focus leaves.
        etOldPw.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                vLinePwd2.setBackgroundColor(UIUtils.getColor(R.color.color_159eff))
            } else {
                vLinePwd2.setBackgroundColor(UIUtils.getColor(R.color.line))
            }
        }

        // Lupa kata sandi
        forgetpassword.setOnClickListener {
            val intent = Intent(this, UbahPwdLoginActivity::class.java)
            // Passes from="login", the same extra that the CODE_1010 branch below gives
            // AturLoginPwdDuaActivity.
            intent.putExtra("from", "login")
            jumpToActivity(intent)
        }

    }

    /**
     * Sends the entered password to be checked on the server. An empty entry stops here with a
     * toast, before any waiting dialog or request.
     */
    fun checkOldPw(oldPw: String) {
        if (TextUtils.isEmpty(oldPw)) {
            UIUtils.showErrorToast(UIUtils.getString(R.string.password_not_empty))
            return
        }
        // The request carries only the MD5 hex of the password, under the key "password".
        val oldPwHash = MD5Util.toMd5Hex(oldPw)
        var token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))

        val map: MutableMap<String, Any> = HashMap<String, Any>()
        map["password"] = oldPwHash!!
        map["type"] = "30"
        ApiRetrofit.getInstance()
            .checkLoginPassword(token,map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1<CheckLoginPwdDao> { response ->
                val code: Int = response.code
                // The waiting dialog is hidden before branching, so every reply code leaves the
                // screen usable.
                hideWaitingDialog()

                // CODE_1010 opens AturLoginPwdDuaActivity with the cached phone number. CODE_1020
                // shows the tip dialog, CODE_1011 logs out, and any other code toasts
                // response.msg.
                if (code == AppConst.CODE_1010) {
                    var intent: Intent = Intent(this, AturLoginPwdDuaActivity::class.java);
                    intent.putExtra("from","login")
                    intent.putExtra("mobile",UserCache.getPhone())
                    jumpToActivity(intent)
                } else if (code == AppConst.CODE_1020) {
                    showTipDialog(response)
                } else if (code == AppConst.CODE_1011) {
                    LoginOut()
                } else {
                    UIUtils.showErrorToast(response.msg)
                }
            }, Action1<Throwable> { throwable -> mError(throwable) })
    }

    /**
     * Returns true when the trimmed text is longer than five characters. For example, "abc123"
     * gives 6 and enables the button, while "  abc  " trims to 3 and does not.
     */
    fun isOldPwValid(): Boolean {
        var oldPw: String = etOldPw.text.toString()
        if (oldPw.trim().length > 5) {
            return true
        }
        return false
    }

    internal var watcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            var nextStepBtn: Button = btnNextStep

            nextStepBtn.isEnabled = isOldPwValid()
        }

        override fun afterTextChanged(s: Editable) {}
    }

    fun showTipDialog(response: CheckLoginPwdDao) {
        if (tipDialog == null) {
            tipDialog = ShowDialog()
        }
        // response.data is converted with toString and inserted into the check_login_pw_tip format
        // string.
        val tipMsg = getString(R.string.check_login_pw_tip, (response.data).toString())
        tipDialog!!.showmTipDialog(this, R.drawable.remind_img, tipMsg)
    }

    fun closeDialog() {
        if (tipDialog != null) {
            tipDialog!!.dismissDialog()
        }
    }

    /**
     * closeDialog runs after super.onDestroy, so a tip dialog still on screen is dismissed along
     * with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        closeDialog()
    }
}
