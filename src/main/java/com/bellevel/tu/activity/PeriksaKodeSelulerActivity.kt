/*
 * Verifies the user's cached phone number with an SMS code before opening
 * ModifikasiPwdTransaksiActivity. Tapping btnSendCode disables the button and calls sendCode,
 * which posts the phone number and the cached country code. A successful reply shows a success tip
 * and starts a 120-second countdown that keeps the button disabled and shows the seconds left; any
 * other reply shows a failure tip. btnContinue passes the phone number and codeview's code to
 * verifyCode, which contacts the server only for a five-character code. Both the countdown
 * subscription and the reused showDialog are released in onDestroy.
 */
package com.bellevel.tu.activity

import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.SendCodeDao
import com.bellevel.tu.model.VerifyCodeDao
import com.bellevel.tu.util.ToastUtils
import com.bellevel.tu.util.UIUtils

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_periksa_kode_seluler.*

import rx.Observable
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

class PeriksaKodeSelulerActivity : BaseToolbarActivity() {
    /**
     * Created on first use by setCodeStatus and reused for both the success tip and the failure
     * tip.
     */
    internal var showDialog: ShowDialog? = null
    /**
     * Holds the running countdown. It is null when no countdown is active, which is the state
     * unsubscribe leaves behind.
     */
    var mSubscription: Subscription? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_periksa_kode_seluler
    }

    override fun initListener() {
        super.initListener()

        btnContinue.setOnClickListener {
            verifyCode(tvPhone.text.toString(),codeview.psw.toString())
        }

        btnSendCode.setOnClickListener {
            if (null != tvPhone.text && null != tvPhone.text.toString()) {
                // The button is disabled immediately, so further taps do nothing while the request
                // is pending. sendCode enables it again on an empty phone number, on a reply or on
                // an error.
                btnSendCode.isEnabled = false
                sendCode(tvPhone.text.toString())
            }
        }
    }

    override fun initView() {
        super.initView()
        tvPhone.text = UserCache.getPhone()
    }

    override fun onDestroy() {
        super.onDestroy()
        unsubscribe()
        closeDialog()
    }

    /**
     * Accepts only a code of exactly five characters. A 4- or 6-character entry shows the
     * incorrect-code toast and sends no request.
     */
    fun verifyCode( phone: String, code: String) {
        if (code.length == 5){
            val map: MutableMap<String, Any> = HashMap<String, Any>()
            map["mobile"] = phone
            map["code"] = code
            showWaitingDialog(UIUtils.getString(R.string.please_wait))
            ApiRetrofit.getInstance()
                .verifyCode(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<VerifyCodeDao> { dao ->
                    val code: Int = dao.code
                    hideWaitingDialog()
                    // CODE_1010 opens ModifikasiPwdTransaksiActivity, CODE_1011 logs out, and any
                    // other code toasts dao.msg.
                    if (code == AppConst.CODE_1010) {
                        jumpToActivity(ModifikasiPwdTransaksiActivity::class.java)
                    } else if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        UIUtils.showErrorToast(dao.msg)
                    }
                }, Action1<Throwable> { throwable -> mError(throwable) })
        }else{
            ToastUtils.showErrorToast(this, getString(R.string.verification_code_is_incorrect))
        }

    }

    /**
     * Can be called more than once: after the first call mSubscription is null and later calls do
     * nothing. onDestroy calls it, and so do the countdown's completion and error paths.
     */
    fun unsubscribe() {
        if (mSubscription != null) {
            mSubscription!!.unsubscribe()
            mSubscription = null
        }
    }

    fun closeDialog() {
        if (showDialog != null) {
            showDialog!!.dismissDialog()
        }
    }

    /**
     * Counts down once per second, writing the seconds left into btnSendCode, and enables the
     * button again when the count finishes.
     */
    fun startCountdown() {
        // interval emits 0, 1, 2 and so on, one value per second. take(121) keeps 0 through 120,
        // and map turns tick n into 120 − n, so the first tick shows 120s and tick 120 shows 0s
        // just before onCompleted.
        mSubscription = Observable.interval(1, TimeUnit.SECONDS)
            .take(121)
            .map(Func1<Long, Long> { increaseTime -> 120 - increaseTime!! }) // 倒计时 120 119 118 - - - - 2 1 0
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(Action0 {
                // This runs as soon as the subscription starts, one second before the first tick,
                // so the button is disabled and already reads kirim_ulang followed by 120s.
                if (btnSendCode != null) {
                    btnSendCode!!.isEnabled = false
                }
                if (btnSendCode != null) {
                    btnSendCode!!.text = getString(R.string.kirim_ulang) + (120).toString() + "s"
                }
            })
            .subscribe(object : Observer<Long> {
                override fun onNext(aLong: Long?) {
                    if (btnSendCode != null) {
                        btnSendCode!!.text =
                            getString(R.string.kirim_ulang) + aLong.toString() + "s"
                    }
                }

                // After the 0s tick the subscription is released and the button is enabled again
                // with the kode_verifikasi label, ready for another send.
                override fun onCompleted() {
                    unsubscribe()
                    if (btnSendCode != null) {
                        btnSendCode!!.isEnabled = true
                    }
                    if (btnSendCode != null) {
                        btnSendCode!!.text = UIUtils.getString(R.string.kode_verifikasi)
                    }
                }

                // An error resets the button the same way completion does, so the button is not
                // left disabled.
                override fun onError(e: Throwable) {
                    unsubscribe()
                    if (btnSendCode != null) {
                        btnSendCode!!.isEnabled = true
                    }
                    if (btnSendCode != null) {
                        btnSendCode!!.text = UIUtils.getString(R.string.kode_verifikasi)
                    }
                }
            })
    }

    fun sendCode(phone: String) {
        val countryCode = UserCache.getCountryCode()
        // An empty phone number enables the button again and returns without a request, undoing
        // the disable done in the click listener.
        if (phone.length == 0) {
            btnSendCode.isEnabled = true
            return
        }
        var map: MutableMap<String, Any> = HashMap<String, Any>()
        map["mobile"] = phone
        map["countryCode"] = countryCode

        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        ApiRetrofit.getInstance()
            .sendCode(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1<SendCodeDao> { dao ->
                btnSendCode.isEnabled = true
                // The button is enabled on any reply; on success, startCountdown disables it again
                // straight away through doOnSubscribe.
                val code: Int = dao.code
                hideWaitingDialog()

                // CODE_1010 shows the sent tip and starts the countdown. Any other code toasts
                // dao.msg and shows the failure tip.
                if (code == AppConst.CODE_1010) {
                    setCodeStatus(0)
                    startCountdown()
                } else {
                    UIUtils.showErrorToast(dao.msg)
                    setCodeStatus(1)
                }
            }, Action1<Throwable> { throwable ->
                if (btnSendCode != null) {
                    btnSendCode.isEnabled = true
                }
                mError(throwable)
            })
    }
    /**
     * Status 0 selects the sent message with the upload_success image; any other value selects the
     * failure message with the verification_code_error image.
     */
    fun setCodeStatus(status: Int) {
        val str = UIUtils.getString(R.string.kode_verifikasi_sms_verifikasi_gagal)
        var strDetail: String = ""
        var drawable: Int = 0
        if (status == 0) {
            strDetail = UIUtils.getString(R.string.kode_verifikasi_berhasil_dikirim)
            drawable = R.drawable.upload_success
        } else {
            strDetail = UIUtils.getString(R.string.kode_verifikasi_sms_verifikasi_gagal)
            drawable = R.drawable.verification_code_error
        }
        // The dialog object is created only once and reused for every later tip.
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        showDialog?.showmTipDialog(this, drawable, strDetail)
    }
}
