/*
 * Runs a liveness check with the Octopus SDK, then sends its result for a face comparison.
 * initView reads the customer data bean and the KTP image path from the launching intent. btnNext
 * starts the SDK, and only a success code leads to faceComparisonMohe. That method posts the
 * verification package and the path as JSON with the cached token on an IO thread. Back on the
 * main thread, CODE_1011 logs the user out, CODE_1010 forwards the data bean to
 * AturEkstraksiPwdActivity, and any other code shows the server message.
 */
package com.bellevel.tu.activity

import android.content.Intent
import android.view.View
import android.widget.Button

import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.model.BaseDao
import com.bellevel.tu.model.QueryCstInfoDao
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.LogUtils
import com.bellevel.tu.util.UIUtils

import cn.lorreren.octopus.livenesssdk.OctopusLivenessCallback
import cn.lorreren.octopus.livenesssdk.OctopusLivenessInfo
import cn.lorreren.octopus.livenesssdk.OctopusLivenessManager

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class FaceRecognitionActivity : BaseToolbarActivity() {

    /**
     * Passed through unchanged: read from the intent in initView and put on the intent to
     * AturEkstraksiPwdActivity.
     */
    internal var data: QueryCstInfoDao.DataBean? = null
    /**
     * Sent as imgIdentityFilePath; it stays null if the caller gave no such extra.
     */
    private var ktpFilePath: String? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_face_recognition
    }


    override fun initData() {
        super.initData()
        FirebaseLogUtils.getInstance().logApply3()
    }

    override fun initListener() {
        super.initListener()
        val btnNext = findViewById<Button>(R.id.btnNext)
        btnNext.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                FirebaseLogUtils.getInstance().logApply3Alive()
                OctopusLivenessManager.getInstance().startLiveness(this@FaceRecognitionActivity, object : OctopusLivenessCallback {
                    override fun onLivenessResult(code: Int, octopusLivenessInfo: OctopusLivenessInfo?) {
                        LogUtils.e("FaceRecognitionActivity  code= $code")
                        // Only code == 0 counts as success. Any other value just logs the failure and
                        // stays here, so the user can tap btnNext again.
                        if (code == 0) {
                            //活体检测成功
                            FirebaseLogUtils.getInstance().logApply3AliveSuccess()
                            // The !! throws if the SDK reports code 0 with a null info object;
                            // verificationPackage is sent to the server as imgSelf.
                            faceComparisonMohe(octopusLivenessInfo!!.verificationPackage, ktpFilePath)
                        } else {
                            FirebaseLogUtils.getInstance().logApply3AliveFail()
                            //活体检测失败

                        }
                    }

                })
            }
        })
    }

    override fun initView() {
        super.initView()
        // Casting to a nullable type turns a missing extra into null, but an extra of another type
        // still throws ClassCastException.
        data = intent.getSerializableExtra("data") as QueryCstInfoDao.DataBean?
        ktpFilePath = intent.getStringExtra("ktpFilePath")
    }


    /**
     * 人脸比对和活体检测
     */
    fun faceComparisonMohe(imgSelf: String?, idImg: String?) {
        // The dialog is hidden first thing in the success callback, before the code is checked, so
        // every response code clears it.
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val token = UserCache.getToken()
        val map = HashMap<String, Any?>()
        map["imgSelf"] = imgSelf
        map["imgIdentityFilePath"] = idImg
        map["appTypeName"] = "tiancheng_and"
        map["bizeCode"] = "dqshand"
        // Work is done on an IO thread and the result is observed on the main thread, so the
        // dialog, toast and navigation calls below run on the UI thread.
        ApiRetrofit.getInstance().postJsonBody(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<BaseDao> { baseDao ->
                    val code = baseDao.getCode()
                    hideWaitingDialog()

                    //用户未登录
                    if (code == AppConst.CODE_1011) {
                        LoginOut()
                        // return@Action1 leaves only this lambda, so the CODE_1010 check below is
                        // skipped after logout.
                        return@Action1
                    }

                    if (code == AppConst.CODE_1010) {
                        //判断活体结果

                        val intent = Intent(this@FaceRecognitionActivity, AturEkstraksiPwdActivity::class.java)
                        intent.putExtra("data", data)

                        jumpToActivity(intent)
                    } else {
                        // Nothing else happens on this path, and the user stays here and can retry
                        // through btnNext.
                        UIUtils.showErrorToast(baseDao.getMsg())
                    }
                }, Action1 { throwable -> mError(throwable) })
    }
}
