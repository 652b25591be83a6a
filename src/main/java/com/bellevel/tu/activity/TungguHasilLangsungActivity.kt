/*
 * Waits for a face-comparison result for the imgId from the intent, counting down from 120 seconds
 * in at most two phases. During a countdown it queries early at 80, 40 and 20 seconds left, and
 * only a pass acts, opening the transaction-password screen. When a countdown ends, a final query
 * runs with stage 2. In phase 1, a non-pass or a failure code restarts the countdown as phase 2;
 * in phase 2 it shows a failure dialog. count, stage and mSubscription are the shared state that
 * the timer and the queries read and reset.
 */
package com.bellevel.tu.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.QueryFaceComparisonDao
import com.bellevel.tu.util.UIUtils
import kotlinx.android.synthetic.main.activity_tunggu_hasil_langsung.*
import rx.Observable
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 等待人脸比对结果的界面
 */
class TungguHasilLangsungActivity : BaseToolbarActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_tunggu_hasil_langsung
    }


    private var mSubscription: Subscription? = null
    /**
     * The starting value the countdown subtracts from; it is reset to 120 before phase 2.
     */
    var count = 120L
    /**
     * 1 during the early checks and set to 2 just before the end-of-countdown query; failure
     * handling in queryFaceComparisonByImgId acts only when it receives stage 2.
     */
    private var stage=1

    fun unsubscribe() {
        if (mSubscription != null) {
            mSubscription!!.unsubscribe()
            mSubscription = null
        }
    }

    fun changeTime(imgId:String,phase:Int) {
        // The first tick comes after one second, and take(121) emits 0..120, mapped to 120..0, so
        // the label counts down to 0 and completes about 121 seconds in.
        mSubscription = Observable.interval(1, TimeUnit.SECONDS)
            .take(121)
            .map {
                count - it
            }
            .doOnSubscribe {
                tv_time?.isEnabled = false
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onNext(t: Long?) {
                    tv_time.text = t.toString() + " DETIK"
                    // 剩余20、40、80秒时提前查询一次比对结果
                    if (t?.toInt() == 20 || t?.toInt() == 40 || t?.toInt() == 80){
                        queryFaceComparisonEarly(imgId)
                        stage=1
                    }
                }

                override fun onError(e: Throwable) {
                    unsubscribe()
                    tv_time?.isEnabled = true
                }

                // Completion marks the final stage and asks once more with the current phase.
                override fun onCompleted() {
                    unsubscribe()
                    stage=2
                    queryFaceComparisonByImgId(imgId,phase,stage)
                }

            })
    }
    override fun initData() {
        super.initData()
        val ivToolbarNavigation = findViewById<LinearLayout>(R.id.ivToolbarNavigation)
        ivToolbarNavigation.visibility=View.GONE
        val imgId = intent.getStringExtra("imgId")

        // Starts phase 1.
        changeTime(imgId,1)
    }

    override fun initListener() {
        super.initListener()
    }


    /**
     * The final check for a phase: a pass moves on; otherwise phase 1 restarts the timer as phase
     * 2, and phase 2 shows the failure dialog.
     */
    fun queryFaceComparisonByImgId(imgId: String, phase:Int,stage:Int) {
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val paramsMap = java.util.HashMap<String, Any>()
        paramsMap["imgId"] = imgId
        ApiRetrofit.getInstance().queryFaceComparison(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    hideWaitingDialog()
                    when (response.code) {
                        AppConst.CODE_1010 -> {
                            val data = response.data
                            if (data.isPass == 1){
                                val intent =  Intent(this@TungguHasilLangsungActivity, AturTransaksiPwdActivity::class.java)
                                intent.putExtra("from", "modifyPayPasswordByforget")
                                jumpToActivity(intent)
                                finish()
                            }else{
                                // For example, phase 1 ends without a pass: the old timer is
                                // cancelled, count goes back to 120, and a new 120-second
                                // countdown runs with phase 2.
                                if (phase==1 && stage==2){
                                    unsubscribe()
                                    count=120L
                                    changeTime(imgId,2)
                                }else if (phase==2&&stage==2){
                                    showTipDialog()
                                }
                            }
                        }
                        AppConst.CODE_1011 -> {
                            LoginOut()
                        }
                        else -> {
                            if (phase==1 && stage==2){
                                unsubscribe()
                                count=120L
                                changeTime(imgId,2)
                            }else if (phase==2&&stage==2){
                                showTipDialog()
                            }
                        }
                    }

                }, {
                    // Errors are only reported: no phase change and no retry follow, so the screen
                    // stays as it is.
                    mError(it)
                })
    }



    /**
     * Only a pass or CODE_1011 has an effect; any other outcome leaves the countdown running
     * untouched.
     */
    fun queryFaceComparisonEarly(imgId: String) {
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val paramsMap = java.util.HashMap<String, Any>()
        paramsMap["imgId"] = imgId
        ApiRetrofit.getInstance().queryFaceComparison(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    hideWaitingDialog()
                    when (response.code) {
                        AppConst.CODE_1010 -> {
                            val data = response.data
                            if (data.isPass == 1){
                                val intent =  Intent(this@TungguHasilLangsungActivity, AturTransaksiPwdActivity::class.java)
                                intent.putExtra("from", "modifyPayPasswordByforget")
                                jumpToActivity(intent)
                                finish()
                            }
                        }
                        AppConst.CODE_1011 -> {
                            LoginOut()
                        }
                    }

                }, {
                    mError(it)
                })
    }
    internal var showDialog: ShowDialog? = null
    /**
     * Stops the countdown first so no further ticks or queries run behind the dialog.
     */
    fun showTipDialog() {
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        unsubscribe()
        showDialog!!.showCustomDialog4(this@TungguHasilLangsungActivity, R.drawable.live_fail_img, "Identifikasi gagal", "tidak dapat mengubah kata sandi transaksi", "Batalkan", "Kontak layanan pelanggan", object : ShowDialog.OnBottomClickListener {
            // Dismisses the dialog, opens the contact web page and closes this screen.
            override fun positive() {
                if (showDialog != null) {
                    showDialog!!.dismissDialog()

                }
                jumpToWebViewActivity(AppConst.WEB_URL + "#/contact", "Hubungi kami")
                finish()
            }

            override fun negtive() {
                if (showDialog != null) {
                    showDialog!!.dismissDialog()
                    finish()
                }
            }
        })
    }

    fun closeDialog() {
        showDialog?.dismissDialog()
    }

    /**
     * Dismisses any open dialog and cancels the timer so no tick reaches a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        closeDialog()
        unsubscribe()
    }
}
