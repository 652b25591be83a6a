/*
 * Lets the user set a new six-character transaction password, typed twice, and submits it through
 * one of two server calls chosen by the "from" intent extra. Both password fields share one
 * TextWatcher, which enables the submit button only when each field holds six non-blank
 * characters. On submit, the trimmed values are checked for emptiness and equality, then hashed
 * and posted on an IO thread, with results handled on the main thread. One lazily created
 * ShowDialog is shared by the mismatch tip and the success confirmation, and it is dismissed in
 * onDestroy. The class ends with number-formatting helpers that nothing in this activity calls.
 */
package com.bellevel.tu.activity

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.util.MD5Util
import com.bellevel.tu.util.UIUtils
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.HashMap
import java.util.Locale
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

//修改交易密码
class AturTransaksiPwdActivity : BaseToolbarActivity() {
    /**
     * Read in initView from the "from" extra; onRegisterClick submits only when it equals
     * "modifyPayPassword" or "modifyPayPasswordByforget", and any other value, including null,
     * sends nothing.
     */
    internal var from: String? = null


    /**
     * Attached to both password fields, so an edit in either one re-evaluates the button using the
     * lengths of both.
     */
    internal var watcher: TextWatcher = object : TextWatcher {
        //在文本改变之前执行。
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

        //在文本改变时执行。
        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            // The button is looked up again on every keystroke and its enabled state comes solely
            // from isPasswordLengthValid.
            val btn_register: Button = findViewById<Button>(R.id.btnRegister)
            //EditText非空且密码长度大于5
            btn_register.setEnabled(isPasswordLengthValid())
        }

        //在文本改变之后执行。
        override fun afterTextChanged(editable: Editable?) {}
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_atur_transaksi_pwd
    }

    override fun initListener() {
        super.initListener()

        // The same watcher instance is added to both fields, so the button reflects whichever
        // field is shorter.
        findViewById<EditText>(R.id.etPwd).addTextChangedListener(watcher)
        findViewById<EditText>(R.id.etPwd2).addTextChangedListener(watcher)

        findViewById<ImageView>(R.id.ivSeePwd).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                //默认的是PasswordTransformationMethod，显示为圆点
                val etPwd: EditText = findViewById<EditText>(R.id.etPwd)
                // The check compares against the HideReturnsTransformationMethod singleton, so any
                // other method, including the initial one, counts as hidden and switches the field
                // to plain text.
                if (etPwd.getTransformationMethod() ==HideReturnsTransformationMethod.getInstance()) {
                    //变成了密文显示模式
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    findViewById<ImageView>(R.id.ivSeePwd).setImageResource(R.drawable.display)
                } else {
                    //变成了明文显示模式
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                    findViewById<ImageView>(R.id.ivSeePwd).setImageResource(R.drawable.shut_down)
                }
                // Typing is resumed at the end of the trimmed text, because swapping the
                // transformation method would otherwise leave the cursor where it was.
                etPwd.setSelection(etPwd.getText().toString().trim().length)
            }
        })
        // Mirrors the first toggle for the confirmation field and its own eye icon, so each
        // field's visibility changes independently.
        findViewById<ImageView>(R.id.ivSeePwd2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //默认的是PasswordTransformationMethod，显示为圆点
                val etPwd2: EditText = findViewById<EditText>(R.id.etPwd2)
                if (etPwd2.getTransformationMethod() ==HideReturnsTransformationMethod.getInstance()) {
                    //变成了密文显示模式
                    etPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    findViewById<ImageView>(R.id.ivSeePwd2).setImageResource(R.drawable.display)
                } else {
                    //变成了明文显示模式
                    etPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                    findViewById<ImageView>(R.id.ivSeePwd2).setImageResource(R.drawable.shut_down)
                }
                etPwd2.setSelection(etPwd2.getText().toString().trim().length)
            }
        })
        // The button is reachable only after the watcher has enabled it, but onRegisterClick still
        // checks for empty input on its own.
        findViewById<Button>(R.id.btnRegister).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onRegisterClick(v)
            }

            // 校验两次输入的密码并提交
            private fun onRegisterClick(v: View?) {
                // Both values are trimmed, so surrounding spaces are ignored both in the equality
                // check and in the password that is sent.
                val pwd = findViewById<EditText>(R.id.etPwd).getText().toString().trim()
                val pwd2 = findViewById<EditText>(R.id.etPwd2).getText().toString().trim()

                if (TextUtils.isEmpty(pwd)) {
                    UIUtils.showErrorToast(UIUtils.getString(R.string.please_input_password))
                    return
                }
                if (TextUtils.isEmpty(pwd2)) {
                    UIUtils.showErrorToast(UIUtils.getString(R.string.please_input_the_password_again))
                    return
                }
                // A mismatch shows the tip dialog and paints both underline views red. Nothing
                // resets that colour when the fields are edited again.
                if (pwd != pwd2) {
                    showTipDialog()
                    findViewById<View>(R.id.vLinePwd).setBackgroundColor(UIUtils.getColor(R.color.color_e12228))
                    findViewById<View>(R.id.vLinePwd2).setBackgroundColor(UIUtils.getColor(R.color.color_e12228))
                    return
                }
                // Only the first field's value is passed on, since at this point both values are
                // known to be equal.
                if (from == "modifyPayPassword"){
                    modifyPayPassword(pwd)
                }else if (from == "modifyPayPasswordByforget"){
                    modifyPayPasswordByforget(pwd)
                }
            }
        })
    }
    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.ubah_kata_sandi_transaksi))
        from = getIntent().getStringExtra("from")
        // LengthFilter(6) caps input at six characters. Together with the ">5" check, the button
        // is enabled only at exactly six characters after trimming.
        findViewById<EditText>(R.id.etPwd).setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(6), setEmojiFilter()))
        findViewById<EditText>(R.id.etPwd2).setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(6), setEmojiFilter()))
    }

    /**
     * Shared by showSuccessDialog and showTipDialog and created on first use. closeDialog
     * dismisses it when the activity is destroyed.
     */
    internal var showDialog: ShowDialog? = null

    /**
     * 用户操作提醒
     */
    fun showSuccessDialog() {
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        // Only the positive button does anything: it finishes the activity. The negative callback
        // is empty.
        showDialog!!.showConfirmDialog3(this, R.drawable.upload_success,
            "Perhatian", "Kata sandi transaksi berhasil diubah. Harap gunakan kata sandi baru dan ingat kata sandi baru.", "KONFIRMASI", object : ShowDialog.OnBottomClickListener {
                override fun positive() {
                    finish()
                }

                override fun negtive() {
                }
            })
    }

    /**
     * 两个密码输入框去除空格后长度均大于5时返回true
     */
    fun isPasswordLengthValid(): Boolean {
        val pwdLength = findViewById<EditText>(R.id.etPwd).getText().toString().trim().length
        val pwd2Length = findViewById<EditText>(R.id.etPwd2).getText().toString().trim().length
        // For example, "12345 " trims to length 5 and returns false, while "123456" in both fields
        // returns true.
        return if (pwdLength > 5 && pwd2Length > 5) {
            true
        } else false
    }

    // 设置支付密码
    fun modifyPayPassword(pw: String) {
        // The plain password is passed through MD5Util.toMd5Hex, and only that result is put in
        // the request map.
        val pwd = MD5Util.toMd5Hex(pw)
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val map: MutableMap<String, Any> = HashMap()
        // The !! throws a NullPointerException if the hash helper returns null, before the request
        // is made.
        map["payPassward"] = pwd!!
        // The request runs on Schedulers.io(), and its result is delivered on the Android main
        // thread so the callback can update the UI.
        ApiRetrofit.getInstance().postBaseDao(token, map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ baseDao ->
                val code = baseDao.code
                hideWaitingDialog()
                // CODE_1010 is treated as success and closes the screen at once, with no dialog.
                // CODE_1011 triggers LoginOut, and any other code toasts the server message.
                if (code == AppConst.CODE_1010) {
                    finish()

                } else if (code == AppConst.CODE_1011) {
                    LoginOut()
                } else {
                    UIUtils.showErrorToast(baseDao.msg)
                }
            }, object : Action1<Throwable?> {
                override fun call(throwable: Throwable?) {
                    // Transport or parsing failures skip the code checks and are handed to mError.
                    mError(throwable)
                }
            })
    }

    /**
     * 忘记密码后修改支付密码
     */
    fun modifyPayPasswordByforget(pw: String) {
        // Same steps as modifyPayPassword, except the request goes through postWithToken without
        // reading UserCache here. Success shows a confirmation dialog instead of finishing at
        // once.
        val pwd = MD5Util.toMd5Hex(pw)
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val map: MutableMap<String, Any> = HashMap()
        map["payPassward"] = pwd!!
        ApiRetrofit.getInstance().postWithToken(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ baseDao ->
                val code = baseDao.code
                hideWaitingDialog()
                if (code == AppConst.CODE_1010) {
                    showSuccessDialog()
                } else if (code == AppConst.CODE_1011) {
                    LoginOut()
                } else {
                    UIUtils.showErrorToast(baseDao.msg)
                }
            }, object : Action1<Throwable?> {
                override fun call(throwable: Throwable?) {
                    mError(throwable)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any dialog still open, so it does not outlive the activity.
        closeDialog()
    }

    fun closeDialog() {
        if (showDialog != null) {
            showDialog!!.dismissDialog()
        }
    }

    //    提示框
    fun showTipDialog(){
        // Reuses the shared ShowDialog if one exists, so the tip and the success dialog come from
        // the same object.
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        showDialog!!.showmTipDialog(this, R.drawable.remind_img, getString(R.string.kata_sandi_transaksi_tidak_sama))
    }

    // 数字格式化
    fun NumberFormat3(num: Double): String {
        // The pattern "####.0000" always prints exactly four fraction digits and no grouping, e.g.
        // 3.5 gives "3.5000" and 0.5 gives ".5000".
        val decimal_format = DecimalFormat("####.0000")
        return decimal_format.format(num)
    }

    fun addComma(str: String): String {
        val decimalFormat = DecimalFormat(",###")
        return decimalFormat.format(str.toDouble())
    }

    fun asd(num: Double): String {
        // The German locale uses "." for grouping and "," for decimals, with at most three
        // fraction digits, e.g. 1234.5 gives "1.234,5".
        val number_format = NumberFormat.getInstance(Locale.GERMAN)
        return number_format.format(num)
    }

    fun asdasa(num: String): String {
        val number_format = NumberFormat.getInstance(Locale.CHINA)
        return number_format.format(num.toDouble())
    }

    /**
     * Same body as asdasa.
     */
    fun qweqewq(num: String): String {
        val number_format = NumberFormat.getInstance(Locale.CHINA)
        return number_format.format(num.toDouble())
    }

    /**
     * Same body as addComma.
     */
    fun qweqwdasdasd(str: String): String {
        val decimalFormat = DecimalFormat(",###")
        return decimalFormat.format(str.toDouble())
    }

    /**
     * Same body as asd.
     */
    fun qweqwe(num: Double): String {
        val number_format = NumberFormat.getInstance(Locale.GERMAN)
        return number_format.format(num)
    }

    fun qweqweqdas(num: String): String {
        val number_format = NumberFormat.getInstance(Locale.CHINA)
        return number_format.format(num.toDouble())
    }

    fun qweqwewq(str: String): String {
        val decimalFormat = DecimalFormat(",###")
        return decimalFormat.format(str.toDouble())
    }

    /**
     * Same body as NumberFormat3.
     */
    fun qweqwewqe(num: Double): String {
        val decimal_format = DecimalFormat("####.0000")
        return decimal_format.format(num)
    }

    fun qwewqcasdsa(num: Double): String {
        val number_format = NumberFormat.getInstance(Locale.GERMAN)
        return number_format.format(num)
    }

    fun qwewqdsadsadww(num: Double): String {
        val number_format = NumberFormat.getInstance(Locale.GERMAN)
        return number_format.format(num)
    }

    fun sadas(num: Double): String {
        val decimal_format = DecimalFormat("####.0000")
        return decimal_format.format(num)
    }

    /**
     * Same body as asd.
     */
    fun sadwdad(num: Double): String {
        val number_format = NumberFormat.getInstance(Locale.GERMAN)
        return number_format.format(num)
    }

    /**
     * Same body as asdasa.
     */
    fun sdadsa(num: String): String {
        val number_format = NumberFormat.getInstance(Locale.CHINA)
        return number_format.format(num.toDouble())
    }

    fun sdwasdwd(num: Double): String {
        val decimal_format = DecimalFormat("####.0000")
        return decimal_format.format(num)
    }

    fun weqq222(num: Double): String {
        val number_format = NumberFormat.getInstance(Locale.GERMAN)
        return number_format.format(num)
    }

    fun weqwe(num: String): String {
        val number_format = NumberFormat.getInstance(Locale.CHINA)
        return number_format.format(num.toDouble())
    }

    /**
     * Same body as addComma.
     */
    fun weqwe2eqweqwe(str: String): String {
        val decimalFormat = DecimalFormat(",###")
        return decimalFormat.format(str.toDouble())
    }

    /**
     * Same body as asd.
     */
    fun wqeqwewq(num: Double): String {
        val number_format = NumberFormat.getInstance(Locale.GERMAN)
        return number_format.format(num)
    }
}
