/*
 * Runs a phone-number registration screen: the user enters a number, asks the server for an SMS
 * code, types the 5-character code and moves on to the login-password screen. Sending goes through
 * sendCode, which checks the number's length and calls checkPhone; depending on `from` and the
 * reply it calls requestSendCode, which shows a tip dialog and, on success, starts a 120-second
 * countdown. The countdown and the text watcher share mSend, so typing cannot re-enable the send
 * button while a countdown runs. The continue button calls verifyCode, which forwards the number,
 * code and `from` to AturLoginPwdActivity, and onDestroy cancels the countdown and closes the tip
 * dialog.
 */
package com.bellevel.tu.activity

import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View

import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.subscribe.RxBus
import com.bellevel.tu.subscribe.event.BaseEvent
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.ToastUtils
import com.bellevel.tu.util.UIUtils
import com.trello.rxlifecycle.ActivityEvent

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_register.*

import rx.Observable
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

class DaftarActivity : BaseToolbarActivity() {
    /**
     * Holds only the countdown subscription from startCountdown; unsubscribe cancels it and sets
     * it back to null.
     */
    private var mSubscription: Subscription? = null
    /**
     * Set from the launching intent in initView; it picks the checkPhone branch in sendCode and is
     * passed on to the next screen.
     */
    internal var from = 0
    internal var type = 0
    internal var isOpen = true
    /**
     * False while the countdown runs; onTextChanged combines it with isPhoneValid, so editing the
     * number cannot re-enable sending mid-countdown.
     */
    internal var mSend=true//发送验证码的状态
    /**
     * The when has only an else branch, so every value of from gives activity_register.
     */
    override fun getLayoutId(): Int {
        return when (from) {
            else -> R.layout.activity_register
        }
    }
    /**
     * 一个字符串中设置不同的文字颜色
     */
    private fun highlightAgreement() {
        // Colors the last 19 characters of the agreement text; for a 50-character text the span
        // covers positions 31 to 50.
        val sp = SpannableStringBuilder(service_agreement.text.toString())

        val colorSpan = ForegroundColorSpan(UIUtils.getColor(R.color.color_FFFC520F))
        sp.setSpan(colorSpan, service_agreement.text.length-19, service_agreement.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        service_agreement.text=sp
    }
    /**
     * Needs at least 7 characters after trimming, so "8123456" passes and "812345" does not.
     */
    private fun isPhoneValid(): Boolean {
        val phone = etPhone.text.toString()
        return phone.trim().length > 6
    }
    /**
     *  phone
     *  1. 验证码
     */
    private fun isFormValid(): Boolean {
        // Continue needs a phone of 7 or more trimmed characters and a code of exactly 5
        // characters.
        val phoneLen = etPhone.text.toString().trim().length
        val pwdLen = etVerifyCode.psw.trim().length

        return phoneLen > 6 && pwdLen == 5
    }

    internal var watcher: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Re-checks the send button on every edit, so a short number or a running countdown
            // keeps it disabled.
            btnSendCode.isEnabled = isPhoneValid()&&mSend
        }

        override fun afterTextChanged(s: Editable) {
            // Any text that does not begin with "8" is cleared, so the field keeps only numbers
            // that start with 8.
            if (!s.toString().startsWith("8")) {
                s.clear()
            }
        }
    }

    override fun initView() {
        super.initView()
        // With no "from" extra the value is 0, neither branch below matches and the button text
        // stays as in the layout.
        from = intent.getIntExtra("from", 0)
        when (from) {
            AppConst.CODE_17 -> {
                FirebaseLogUtils.getInstance().logRegister()
                btnContinue.text = UIUtils.getString(R.string.selanjutnya)
            }
            AppConst.CODE_18 -> {
                btnContinue.text = UIUtils.getString(R.string.selanjutnya)
            }
        }
        // Listens for bus event 16 until the activity is destroyed and clears the code input each
        // time it arrives.
        RxBus.bindActivity(this)
                .setEvent(16)
                .setEndEvent(ActivityEvent.DESTROY)
                .onNext { event ->
                    val eventMes = event.content as BaseEvent
                    etVerifyCode.reset()
                }
                .onError { }
                .create()
        highlightAgreement()
    }
    override fun initListener() {
        //1. 手机号码确认
        etPhone.addTextChangedListener(watcher)
        // The hint is hidden while focused and shown again on blur only if the field is still
        // empty; the underline color marks focus.
        etPhone.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, focus: Boolean) {
                if (focus) {
                    etPhone.hint = ""
                    vLinePhone.setBackgroundColor(UIUtils.getColor(R.color.color_159eff))
                } else {
                    vLinePhone.setBackgroundColor(UIUtils.getColor(R.color.line))
                    if (etPhone.text.isEmpty()) {
                        etPhone.hint = UIUtils.getString(R.string.phone_number_hint)
                    }
                }
            }
        })

   //1. 获取验证码
        btnSendCode.setOnClickListener {
            // Disabling before the request stops a second tap from starting another request; every
            // failure path in sendCode and requestSendCode enables it again.
            if (btnSendCode.isEnabled) {
                btnSendCode.isEnabled = false
                sendCode(from, etPhone.text.toString())
            }
        }
        //4. 下一步
        btnContinue.setOnClickListener {
            if (isFormValid()) {
                val mobile = etPhone.text.toString()
                val code = etVerifyCode.psw
                verifyCode(mobile,code)
            } else {
                UIUtils.showErrorToast(UIUtils.getString(R.string.verification_code_is_incorrect))
            }
        }
        // The continue button follows the agreement checkbox, so it can only be tapped while the
        // box is ticked.
        cb_service_agreement.setOnCheckedChangeListener { buttonView, isChecked ->
            btnContinue.isEnabled = isChecked
        }
        //隐私政策
        service_agreement.setOnClickListener {
            jumpToWebViewActivity(AppConst.WEB_URL + "static/policy.html","Privacy Policy")
        }
    }

    private fun verifyCode(mobile: String, code: String) {
    // Checks the code length again, then drops one leading "0" from the number, so "0812" is sent
    // as "812".
    if(code.length==5) {
        var phone = mobile
        if(mobile.startsWith("0")) {
            phone = mobile.substring(1, mobile.length)
        }
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val map = HashMap<String, Any>()
        map["mobile"] = phone
        map["code"] = code
        ApiRetrofit.getInstance().verifyCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val rspCode = response.code
                    hideWaitingDialog()
                    // Only CODE_1010 moves on; any other reply shows the server's message.
                    if (rspCode == AppConst.CODE_1010) {

                        val intent = Intent(this@DaftarActivity, AturLoginPwdActivity::class.java)
                        // The raw field text is passed on, not the number with its leading "0"
                        // removed.
                        intent.putExtra("mPhone", etPhone.text.toString())
                        intent.putExtra("mCode", etVerifyCode.psw)
                        intent.putExtra("invitationCode", "")
                        intent.putExtra("from", from)
                        jumpToActivity(intent)
                    } else {
                        // 失败
                        UIUtils.showErrorToast(response.msg)
                    }
                }, { e -> mError(e) })
    }else{
        ToastUtils.showErrorToast(this,getString(R.string.verification_code_is_incorrect))
    }
    }

    fun sendCode(from: Int, phone: String) {
        // Checks run on the untrimmed text: it must not be empty and must be 6 to 14 characters
        // long. Each failure enables the button again and shows a toast.
        if (TextUtils.isEmpty(phone)) {
            btnSendCode?.isEnabled = true
            UIUtils.showErrorToast(UIUtils.getString(R.string.phone_not_empty))
            return
        }
        if(phone.length<6) {
            btnSendCode?.isEnabled = true
            UIUtils.showErrorToast(UIUtils.getString(R.string.correct_mobile_number))
            return
        }
        if(phone.length>14){
            btnSendCode?.isEnabled = true
            UIUtils.showErrorToast(UIUtils.getString(R.string.correct_mobile_number))
            return
        }
        var phones = phone
        if(phone.startsWith("0")) {
            phones = phone.substring(1, phone.length)
        }
        // The country code goes only into the send-code request; checkPhone gets just the mobile
        // number.
        val countryCode = UserCache.getCountryCode()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val mapCheckPhone = HashMap<String, Any>()
        mapCheckPhone["mobile"] = phones
        val map = HashMap<String, Any>()
        map["mobile"] = phones
        map["countryCode"] = countryCode
        ApiRetrofit.getInstance().checkPhone(mapCheckPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    var code = response.code
                    // For CODE_18 a code is sent only when checkPhone returns CODE_1023. For
                    // CODE_17 it is sent on CODE_1022, and CODE_1023 shows the already-registered
                    // message. When requestSendCode is called, the waiting dialog stays open and
                    // that method closes it.
                    if (from == AppConst.CODE_18) {
                        if (code == AppConst.CODE_1023) {
                            requestSendCode(map)
                        } else {
                            hideWaitingDialog()
                            btnSendCode.isEnabled = true
                            UIUtils.showErrorToast(response.msg)
                        }
                    } else if (from == AppConst.CODE_17) {
                        if (code == AppConst.CODE_1022) {
                            requestSendCode(map)
                        } else if (code == AppConst.CODE_1023) {
                            hideWaitingDialog()
                            btnSendCode.isEnabled = true
                            UIUtils.showErrorToast(UIUtils.getString(R.string.phone_has_registered))
                        } else {
                            hideWaitingDialog()
                            btnSendCode.isEnabled = true
                            UIUtils.showErrorToast(response.msg)
                        }
                    } else {
                        hideWaitingDialog()
                        btnSendCode.isEnabled = true
                        UIUtils.showErrorToast(response.msg)
                    }
                }, { e ->
                    hideWaitingDialog()
                    btnSendCode.isEnabled = true
                    mError(e)
                })
    }

    /**
     * Closes the waiting dialog opened in sendCode. On success it logs the event, shows the
     * success tip and starts the countdown, whose subscribe step disables the button again.
     */
    private fun requestSendCode(map: java.util.HashMap<String, Any>) {
        ApiRetrofit.getInstance().sendCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    hideWaitingDialog()
                    btnSendCode.isEnabled = true
                    if (response.code == AppConst.CODE_1010) {
                        FirebaseLogUtils.getInstance().logRegisterVerificationSuccess()
                        setCodeStatus(0)
                        startCountdown()
                    } else {
                        FirebaseLogUtils.getInstance().logRegisterVerificationFail()
                        setCodeStatus(1)
                    }
                }, {
                    e ->
                    btnSendCode?.isEnabled = true
                    mError(e)
                })
    }

    internal var showDialog: ShowDialog? = null
    /**
     * Status 0 shows the sent message with the success icon, and any other value shows the failure
     * message. One ShowDialog is created on first use and reused afterwards.
     */
    fun setCodeStatus(status:Int) {
        val autoCompStr = UIUtils.getString(R.string.kode_verifikasi_sms_verifikasi_gagal)
        val iconID: Int
        val msg: String
        if (status == 0) {
            msg = UIUtils.getString(R.string.kode_verifikasi_berhasil_dikirim)
            iconID = R.drawable.upload_success
        } else {
            msg = autoCompStr
            iconID = R.drawable.verification_code_error
        }
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        showDialog?.showmTipDialog(this,iconID,msg)
    }
    fun closeDialog() {
        showDialog?.dismissDialog()
    }
    /**
     * Safe to call more than once; after the first call the field is null and the call does
     * nothing.
     */
    fun unsubscribe() {
        if (mSubscription != null) {
            mSubscription?.unsubscribe()
            mSubscription=null
        }
    }

    /**
     * 开始倒计时
     */
    private fun startCountdown() {
        // interval emits 0, 1, 2… every second and take(121) keeps 0 to 120. RemainingCount turns
        // these into 120 down to 0, so the label goes from "120s" to "0s" before onCompleted.
        val seconds:Int=120
        mSubscription=Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(RemainingCount(seconds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Runs when the countdown is subscribed, before the first tick, so the button
                    // is locked and labelled at once.
                    btnSendCode.isEnabled = false
                    mSend=false
                    btnSendCode.text = getString(R.string.kirim_ulang) + seconds + "s"

                }
                .subscribe(object : Observer<Long> {
                    override fun onNext(aLong: Long?) {
                        btnSendCode.text = getString(R.string.kirim_ulang) + aLong + "s"
                    }

                    override fun onCompleted() {
                        // Completion and error both cancel the subscription, clear the countdown
                        // lock and restore the original label, so the watcher can enable sending
                        // again.
                        unsubscribe()
                        btnSendCode.isEnabled = true
                        mSend=true
                        btnSendCode.text=UIUtils.getString(R.string.kode_verifikasi)
                    }

                    override fun onError(e: Throwable) {
                        unsubscribe()
                        btnSendCode.isEnabled = true
                        mSend=true
                        btnSendCode.text=UIUtils.getString(R.string.kode_verifikasi)
                    }

                })

    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancels a running countdown so its callbacks stop updating views after destroy, and
        // closes any open tip dialog.
        unsubscribe()
        closeDialog()
    }
    /**
     * Turns elapsed ticks into seconds left as total minus tick; with total 120, tick 30 gives 90.
     */
    private class RemainingCount constructor(private val total: Int): Func1<Long, Long> {

        fun toRemaining(aLong: Long): Long {
            return total - aLong
        }

        override fun call(aLong: Long): Long  {
            return toRemaining(aLong)
        }

    }
}
