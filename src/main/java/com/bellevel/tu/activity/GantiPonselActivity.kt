/*
 * Lets the user type a phone number and request a verification code for it, then locks the send
 * button behind a 120-second countdown. The text watcher enables btnContinue whenever the trimmed
 * field is non-empty. btnSendCode sends the text with the cached country code, and a CODE_1010
 * reply starts the countdown. The countdown's subscription lives in mSubscription and is released
 * through unsubscribe, both when it ends and in onDestroy, so a running timer does not keep
 * touching views after the screen is gone.
 */
package com.bellevel.tu.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.model.SendCodeDao
import com.bellevel.tu.util.ToastUtils
import com.bellevel.tu.util.UIUtils
import com.trello.rxlifecycle.ActivityEvent

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

class GantiPonselActivity : BaseToolbarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_ganti_ponsel
    }

    override fun initListener() {
        super.initListener()
        val etPhone = findViewById<EditText>(R.id.etPhone)
        // watcher is a property, so it is set up when the activity is constructed and is ready
        // here even though it is declared further down.
        etPhone.addTextChangedListener(watcher)
        // The focus listener only recolours the underline: highlight while
        // focused, line colour otherwise.
        etPhone.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val vLinePhone = findViewById<View>(R.id.vLinePhone)
                vLinePhone.setBackgroundColor(UIUtils.getColor(R.color.color_159eff))

            } else {
                val vLinePhone = findViewById<View>(R.id.vLinePhone)
                vLinePhone.setBackgroundColor(UIUtils.getColor(R.color.line))

            }
        }
        val btnSendCode = findViewById<Button>(R.id.btnSendCode)
        btnSendCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val etPhone = findViewById<EditText>(R.id.etPhone)
                // The text is passed as typed, without trimming, and sendCode rejects only a
                // zero-length string.
                val mobile = etPhone.text.toString()
                sendCode(mobile)
            }
        })
        val btnContinue = findViewById<Button>(R.id.btnContinue)
        btnContinue.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }
        })
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.ubah_no_handphone))
    }

    internal var watcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val btnContinue = findViewById<Button>(R.id.btnContinue)

            // Runs on every edit, so the button tracks the field: typing only spaces leaves it
            // disabled, while typing "8" enables it.
            btnContinue.isEnabled = isPhoneFilled()

        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    fun isPhoneFilled(): Boolean {
        val etPhone = findViewById<EditText>(R.id.etPhone)
        // Trimming means whitespace alone does not count as filled.
        return etPhone.text.toString().trim().length > 0
    }


    /**
     * 发送验证码
     */
    fun sendCode(mobile: String?) {
        // The !! throws on a null argument; the click handler always passes a non-null string.
        if (mobile!!.length == 0) {
            ToastUtils.showErrorToast(this, getString(R.string.masukkan_no))
            return
        }

        val countryCode = UserCache.getCountryCode()
        // 1、发送验证码接口
        val params = HashMap<String, Any>()
        params["mobile"] = mobile
        params["countryCode"] = countryCode
        ApiRetrofit.getInstance().sendCode(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<SendCodeDao>(ActivityEvent.DESTROY))
            .subscribe(object : Action1<SendCodeDao> {
                override fun call(requestBaseDao: SendCodeDao) {
                    val code = requestBaseDao.code
                    hideWaitingDialog()
                    if (code == AppConst.CODE_1010) {
                        // Only a CODE_1010 reply locks the button; any other code leaves it
                        // enabled for another try.
                        startCountdown()
                    } else {
                        UIUtils.showErrorToast(requestBaseDao.msg)
                    }
                }
            }, Action1 { throwable -> mError(throwable) })
    }

    /**
     * Holds the running countdown, or null when none runs; it is set only in startCountdown and
     * cleared only through unsubscribe.
     */
    private var mSubscription: Subscription? = null
    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its callbacks stop updating the views of a destroyed activity.
        unsubscribe()

    }

    /**
     * Can be called more than once: startCountdown, onCompleted, onError and onDestroy all call
     * it, and the null check makes repeat calls do nothing.
     */
    fun unsubscribe() {
        if (mSubscription != null) {
            mSubscription!!.unsubscribe()
            mSubscription = null
        }
    }

    fun startCountdown() {
        val totalTime = 120 //120秒
        // Cancels any countdown still running, so a second successful send restarts from the full
        // time instead of running two timers on the same button.
        unsubscribe()
        mSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(totalTime + 1)
            .map(object : Func1<Long, Long> {
                override fun call(aLong: Long?): Long? {
                    // Turns elapsed seconds into remaining ones: tick 5 becomes 115.
                    return totalTime - aLong!!
                }

            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(object : Action0 {
                override fun call() {
                    val btnSendCode = findViewById<Button>(R.id.btnSendCode)
                    btnSendCode?.isEnabled = false
                    btnSendCode?.text = getString(R.string.kirim_ulang) + totalTime + "s"
                }
            }).subscribe(object : Observer<Long> {
                override fun onNext(aLong: Long?) {
                    val btnSendCode = findViewById<Button>(R.id.btnSendCode)
                    btnSendCode?.text = getString(R.string.kirim_ulang) + aLong + "s"
                }

                override fun onCompleted() {
                    // Clears mSubscription before the button is restored, so a later
                    // startCountdown begins with nothing left to cancel.
                    unsubscribe()
                    val btnSendCode = findViewById<Button>(R.id.btnSendCode)
                    btnSendCode?.isEnabled = true
                    btnSendCode?.text = UIUtils.getString(R.string.kode_verifikasi)
                }

                override fun onError(e: Throwable) {
                    // The same restore as on completion, so a failed timer never leaves the button
                    // disabled.
                    unsubscribe()
                    val btnSendCode = findViewById<Button>(R.id.btnSendCode)
                    btnSendCode?.isEnabled = true
                    btnSendCode?.text = UIUtils.getString(R.string.kode_verifikasi)
                }

            })
    }

}
