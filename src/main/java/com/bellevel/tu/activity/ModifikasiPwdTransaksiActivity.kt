/*
 * Verifies identity by face before the transaction password can be changed. Tapping next logs an
 * event and starts the Octopus liveness check. A successful capture is sent to the face-comparison
 * API, and a success code opens TungguHasilLangsungActivity. A failed capture, or any code other
 * than success or logout, opens a shared failure dialog that offers cancel or a customer-service
 * contact page. The single ShowDialog instance is created lazily, reused by every failure and
 * dismissed in onDestroy.
 */
package com.bellevel.tu.activity

import android.content.Intent
import android.widget.Button
import cn.lorreren.octopus.livenesssdk.OctopusLivenessCallback
import cn.lorreren.octopus.livenesssdk.OctopusLivenessManager
import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.FaceComparisonDao
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.LogUtils
import com.bellevel.tu.util.UIUtils
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class ModifikasiPwdTransaksiActivity : BaseToolbarActivity() {
    internal var showDialog: ShowDialog? = null

    override fun initListener() {
        super.initListener()
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            // 人脸识别
            FirebaseLogUtils.getInstance().logApply3Alive()
            OctopusLivenessManager.getInstance().startLiveness(this@ModifikasiPwdTransaksiActivity,
                    OctopusLivenessCallback { i, octopusLivenessInfo ->
                        LogUtils.e("FaceRecognitionActivity  i= $i")
                        // A callback code of 0 is treated as a successful liveness capture, and
                        // its verification package is what gets compared. Every other code goes
                        // straight to the failure dialog without calling the server.
                        if (i == 0) {
                            verifyFace(octopusLivenessInfo.verificationPackage)
                        } else {
                            showTipDialog()
                        }
                    })
        }
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.verifikasi_identitas))
    }

    override fun getLayoutId() = R.layout.activity_modifikasi_pwd_transaksi

    override fun onDestroy() {
        // Dismissing here keeps a dialog that is still showing from staying attached to the
        // destroyed activity.
        super.onDestroy()
        closeDialog()
    }

    fun closeDialog() {
        if (showDialog != null) {
            showDialog!!.dismissDialog()
        }
    }

    /*
        动体验活照片，进行验证
     */
    fun verifyFace(imgSelf: String) {
        // The waiting dialog is hidden in the success handler before the response code is checked.
        // The error path is passed to mError instead.
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        // The request carries the liveness package as imgSelf, plus fixed app-type and
        // business-code values.
        val params = HashMap<String, Any>()
        params.put("imgSelf", imgSelf)
        params.put("appTypeName", "tiancheng_and")
        params.put("bizeCode", "dqshand")
        ApiRetrofit.getInstance().queryFaceComparisonResult(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<FaceComparisonDao> {
                    val code = it.code
                    hideWaitingDialog()
                    // CODE_1010 passes the response data on as the imgId extra. The string
                    // template turns a null value into the text "null".
                    if (code == AppConst.CODE_1010) {
                        val intent = Intent(this@ModifikasiPwdTransaksiActivity, TungguHasilLangsungActivity::class.java)
                        intent.putExtra("imgId", "${it.data}")
                        jumpToActivity(intent)
                    } else if (code == AppConst.CODE_1011) {
                        // CODE_1011 logs the user out instead of showing the failure dialog.
                        LoginOut()
                    } else {
                        showTipDialog()
                    }
                }, Action1<Throwable> {
                    mError(it)
                })
    }

    fun showTipDialog() {
        // The dialog is created only on the first failure, and later failures reuse the same
        // instance.
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        showDialog!!.showCustomDialog4(this@ModifikasiPwdTransaksiActivity, R.drawable.live_fail_img, "Identifikasi gagal",
                "tidak dapat mengubah kata sandi transaksi", "Batalkan", "Kontak layanan pelanggan", object : ShowDialog.OnBottomClickListener {
            override fun positive() {
                showDialog?.dismissDialog()
                // The contact page is opened by appending the "#/contact" fragment to the app's
                // base web URL.
                jumpToWebViewActivity(AppConst.WEB_URL + "#/contact", "Hubungi kami")
            }

            override fun negtive() {
                showDialog?.dismissDialog()
            }

        })
    }
}
