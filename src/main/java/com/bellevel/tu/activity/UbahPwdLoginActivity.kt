/*
 * Runs an SMS check of the user's phone number and then opens AturLoginPwdDuaActivity. A send-code
 * tap first calls checkRegister, which asks the server whether the number is registered; only a
 * registered number leads to sendCode. A successful send starts a countdown that blocks resending.
 * The continue button passes the entered code to verifyCode, whose success opens the next screen
 * with the phone and the "from" extra. The mSend flag and the enabled state of btnSendCode tie
 * these steps together, and one ShowDialog instance is reused for every dialog.
 */
package com.bellevel.tu.activity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.CheckPhoneDao
import com.bellevel.tu.model.SendCodeDao
import com.bellevel.tu.model.VerifyCodeDao
import com.bellevel.tu.util.ToastUtils
import com.bellevel.tu.util.UIUtils
import com.trello.rxlifecycle.ActivityEvent

import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_ubah_pwd_login.*

import rx.Observable
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers

class UbahPwdLoginActivity: BaseToolbarActivity() {
    /**
     * Comes from the "from" intent extra; "login" locks the phone field and the value is forwarded
     * to the next screen.
     */
    internal var from: String? = null
    /**
     * Created lazily by whichever dialog method runs first and dismissed in onDestroy.
     */
    internal var showDialog: ShowDialog? = null
    /**
     * Holds only the countdown subscription, so unsubscribe() stops the timer and nothing else.
     */
    private var mSubscription: Subscription? = null
    /**
     * False while a countdown runs, so typing a valid number cannot re-enable the send button
     * early.
     */
    internal var mSend: Boolean = true
    internal var watcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Any text that does not start with "8" is wiped, including the number prefilled in
            // initView; typing "0812" clears the field at the first keystroke.
            if (!s.toString().startsWith("8")) {
                s.clear()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Enabled only when the number is long enough and no countdown is running.
            btnSendCode.isEnabled = isPhoneValid() && mSend
        }
    }

    fun isPhoneValid(): Boolean {
        // Needs more than six characters after trimming: "8123456" passes, "812345" does not.
        return etPhone.text.toString().trim().length > 6
    }

    fun showNotRegisteredDialog() {
        if (null == showDialog) {
            showDialog = ShowDialog()
        }
        // Confirm opens DaftarActivity with from = CODE_17; cancel only closes the dialog.
        showDialog!!.showCustomDialog(this, "Perhatian", "Nomor telepon tidak terdaftar, masuk untuk mendaftar sekarang.", UIUtils.getString(
                R.string.batal), UIUtils.getString(R.string.konfirmasi), object : ShowDialog.OnBottomClickListener {
            override fun positive() {
                var intent = Intent(this@UbahPwdLoginActivity, DaftarActivity::class.java)
                intent.putExtra("from", AppConst.CODE_17)
                jumpToActivity(intent)
            }

            override fun negtive() {

            }

        })
    }

    /**
     * The click handler has already disabled the send button, so every early return below turns it
     * back on.
     */
    fun checkRegister(phone: String) {
        var phone = phone
        if (TextUtils.isEmpty(phone)) {
            btnSendCode.isEnabled = true
            UIUtils.showErrorToast(UIUtils.getString(R.string.phone_not_empty))
            return
        }

        // Accepts 6 to 14 characters; "81234" is rejected here.
        if (phone.length < 6) {
            btnSendCode.isEnabled = true
            UIUtils.showErrorToast(UIUtils.getString(R.string.correct_mobile_number))
            return
        }

        if (phone.length > 14) {
            btnSendCode.isEnabled = true
            UIUtils.showErrorToast(UIUtils.getString(R.string.correct_mobile_number))
            return
        }
        if (phone.startsWith("0")) {
            // "0812345" is sent as "812345".
            phone = phone.substring(1, phone.length)
        }

        val params = HashMap<String, Any>()
        params["mobile"] = phone
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        // Bound to the activity's DESTROY event, so a reply that arrives after the screen closes
        // is dropped; callbacks run on the main thread.
        ApiRetrofit.getInstance().checkPhone(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent<CheckPhoneDao>(ActivityEvent.DESTROY)).subscribe(
                Action1<CheckPhoneDao> { checkPhoneDao: CheckPhoneDao ->
                    val code = checkPhoneDao.code
                    hideWaitingDialog()
                    if (code == AppConst.CODE_1023) {
                        // CODE_1023 means the number is registered. The raw field text, not the
                        // stripped phone, goes to sendCode, and the button stays disabled until
                        // sendCode replies.
                        sendCode(etPhone.text.toString())
                    } else if (code == AppConst.CODE_1022) {
                        btnSendCode.isEnabled = true
                        showNotRegisteredDialog()
                    }else {
                        btnSendCode.isEnabled = true
                        UIUtils.showErrorToast(checkPhoneDao.msg)
                    }
                }, Action1{ throwable: Throwable ->
            if (null != btnSendCode){
                // Network errors re-enable the button so the user can retry.
                btnSendCode.isEnabled = true
            }
            mError(throwable)
        })
    }

    fun closeDialog() {
        if (null != showDialog) {
            showDialog!!.dismissDialog()
        }
    }

    /**
     * Repeats the phone checks from checkRegister. The code must be exactly five characters, and a
     * null smsCode throws at the length check.
     */
    fun verifyCode(smsCode: String?, number: String?) {
        var number = number
        if (TextUtils.isEmpty(number)) {
            UIUtils.showErrorToast(UIUtils.getString(R.string.phone_not_empty))
            return
        }

        if (number!!.length < 6) {
            UIUtils.showErrorToast(UIUtils.getString(R.string.correct_mobile_number))
            return
        }

        if (number.length > 14) {
            UIUtils.showErrorToast(UIUtils.getString(R.string.correct_mobile_number))
            return
        }

        if (number.startsWith("0")) {
            number = number.substring(1, number.length)
        }
        if (smsCode!!.length == 5) {
            val params = HashMap<String, Any>()
            params["mobile"] = number
            params["code"] = smsCode
            showWaitingDialog(UIUtils.getString(R.string.please_wait))
            ApiRetrofit.getInstance().verifyCode(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent<VerifyCodeDao>(ActivityEvent.DESTROY)).subscribe(
                    Action1<VerifyCodeDao> { verifyCodeDao: VerifyCodeDao ->
                        val code = verifyCodeDao.code
                        hideWaitingDialog()
                        // CODE_1010 opens the next step with the raw field text; CODE_1011 calls
                        // LoginOut(); any other code shows the server's message.
                        if (code == AppConst.CODE_1010) {
                            var intent = Intent(this@UbahPwdLoginActivity, AturLoginPwdDuaActivity::class.java)
                            intent.putExtra("from", from)
                            intent.putExtra("mobile", etPhone.text.toString())
                            jumpToActivity(intent)
                        } else if (code == AppConst.CODE_1011) {
                            LoginOut()
                        }else {
                            UIUtils.showErrorToast(verifyCodeDao.msg)
                        }
                    }, Action1{ throwable: Throwable -> mError(throwable) }
            )

        }else {
            // A code of any other length is rejected locally, without a request.
            ToastUtils.showErrorToast(this, getString(R.string.verification_code_is_incorrect))
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ubah_pwd_login
    }

    override fun initListener() {
        super.initListener()
        etPhone.addTextChangedListener(watcher)
        btnContinue.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // Reads the code entered in the code view.
                val code = codeview.psw
                verifyCode(code, etPhone.text.toString())
            }
        })
        // The hint is hidden while the field has focus and is restored on blur only if the field
        // is empty; the underline color follows focus.
        etPhone.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                etPhone.hint = ""
                vLinePhone.setBackgroundColor(UIUtils.getColor(R.color.color_159eff))
            } else {
                vLinePhone.setBackgroundColor(UIUtils.getColor(R.color.line))
                if (etPhone.text.length == 0) {
                    etPhone.hint = UIUtils.getString(R.string.phone_number_hint)
                }
            }
        }
        btnSendCode.setOnClickListener {
            // Checking and clearing the enabled flag before the request stops repeated taps from
            // sending duplicate requests.
            if (btnSendCode.isEnabled) {
                btnSendCode.isEnabled = false
                checkRegister(etPhone.text.toString())
            }

        }
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.ubah_kata_sandi_login))
        // With "login" the number cannot be edited and stays the cached one.
        from = intent.getStringExtra("from")
        if (from == "login"){
            etPhone.isFocusable = false
            etPhone.isFocusableInTouchMode = false
            etPhone.setOnClickListener(null)
        }
        // The watcher also sees this prefilled text, so a cached number without a leading "8" ends
        // up cleared.
        etPhone.setText(UserCache.getPhone())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it no longer touches the button after destroy.
        unsubscribe()
        closeDialog()
    }

    fun sendCode(phone: String?) {
        // The country code comes from UserCache, not from user input.
        val code = UserCache.getCountryCode()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val params = HashMap<String, Any>()
        // The cast throws if phone is null.
        params["mobile"] = phone as String
        params["countryCode"] = code
        ApiRetrofit.getInstance().sendCode(params).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent<SendCodeDao>(ActivityEvent.DESTROY)).subscribe({ sendCodeDao ->
            val code = sendCodeDao.code
            // The button is re-enabled here, but startCountdown disables it again at once on
            // success.
            btnSendCode.isEnabled = true
            hideWaitingDialog()
            if (code == AppConst.CODE_1010) {
                startCountdown()
                // 0 selects the success tip; any other value shows the failure tip.
                setCodeStatus(0)
            } else {
                setCodeStatus(1)
                UIUtils.showErrorToast(sendCodeDao.msg)

            }
        }, { throwable ->
            if (null != btnSendCode){
                btnSendCode.isEnabled = true
            }
            mError(throwable)
        })
    }

    /**
     * Picks an icon and message from code and shows them in the shared tip dialog.
     */
    fun setCodeStatus(code: Int) {
        val text: String
        val resId: Int

        UIUtils.getString(R.string.kode_verifikasi_sms_verifikasi_gagal)
        if (code == 0) {
            resId = R.drawable.upload_success
            text = UIUtils.getString(R.string.kode_verifikasi_berhasil_dikirim)
        } else {
            resId = R.drawable.verification_code_error
            text = UIUtils.getString(R.string.kode_verifikasi_sms_verifikasi_gagal)
        }
        if (null == showDialog) {
            showDialog = ShowDialog()
        }
        showDialog!!.showmTipDialog(this, resId, text)
    }

    fun unsubscribe() {
        if (null != mSubscription) {
            // Setting the field to null makes a second call, from onCompleted and then onDestroy,
            // a no-op.
            mSubscription!!.unsubscribe()
            mSubscription = null
        }
    }

    // Counts down from 120 seconds, locking the send button until it finishes
    fun startCountdown() {
        // interval emits 0, 1, … once a second; take(121) keeps 121 ticks and the map turns them
        // into 120 down to 0. The first label, 120s, appears after one second and 0s appears after
        // about 121 seconds. doOnSubscribe locks the button and clears mSend before the first
        // tick.
        mSubscription = Observable.interval(1, TimeUnit.SECONDS).take(121).map<Long> { aLong -> 120L - aLong!! }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(object : Action0 {
            override fun call() {
                if (null != btnSendCode){
                    btnSendCode.isEnabled = false
                }
                mSend = false
            }

        }).subscribe(object : Observer<Long> {
            // Completion and error both restore the button, set mSend back to true and reset the
            // label.
            override fun onCompleted() {
                unsubscribe()
                if (null != btnSendCode){
                    btnSendCode.isEnabled = true
                }
                mSend = true
                if (null != btnSendCode){
                    btnSendCode.text = UIUtils.getString(R.string.kode_verifikasi)
                }
            }

            override fun onError(e: Throwable) {
                unsubscribe()
                if (null != btnSendCode){
                    btnSendCode.isEnabled = true
                }
                mSend = true
                if (null != btnSendCode){
                    btnSendCode.text = UIUtils.getString(R.string.kode_verifikasi)
                }
            }

            override fun onNext(s: Long?) {
                if (null != btnSendCode){
                    // For example, kirim_ulang followed by "45s".
                    btnSendCode.text = getString(R.string.kirim_ulang) + s + "s"
                }

            }
        })
    }

}
