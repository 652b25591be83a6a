package com.bellevel.tu.activity

import android.content.Intent
import android.text.InputFilter
import android.widget.Button
import android.widget.EditText
import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.util.MD5Util
import com.bellevel.tu.util.UIUtils
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Certification step after the face check: sets the 6-digit transaction password, then opens the
 * work step with the "data" extra.
 */
class AturEkstraksiPwdActivity : BaseToolbarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_atur_ekstraksi_pwd

    override fun initView() {
        super.initView()
        setToolbarTitle("Atur kata sandi transaksi")
        findViewById<EditText>(R.id.etPwd).filters = arrayOf(InputFilter.LengthFilter(6), setEmojiFilter())
        findViewById<EditText>(R.id.etPwd2).filters = arrayOf(InputFilter.LengthFilter(6), setEmojiFilter())
    }

    override fun initListener() {
        super.initListener()
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            val pwd = findViewById<EditText>(R.id.etPwd).text.toString().trim()
            val pwd2 = findViewById<EditText>(R.id.etPwd2).text.toString().trim()
            if (pwd.length != 6) {
                UIUtils.showErrorToast(UIUtils.getString(R.string.please_input_password))
            } else if (pwd != pwd2) {
                UIUtils.showErrorToast(UIUtils.getString(R.string.kata_sandi_transaksi_tidak_sama))
            } else {
                setPayPassword(pwd)
            }
        }
    }

    fun setPayPassword(pw: String) {
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val map: MutableMap<String, Any> = HashMap()
        map["payPassward"] = MD5Util.toMd5Hex(pw)!!
        ApiRetrofit.getInstance().postBaseDao(UserCache.getToken(), map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ baseDao ->
                hideWaitingDialog()
                if (baseDao.code == AppConst.CODE_1010) {
                    UserCache.setAuthenticationStep(3)
                    val next = Intent(this, WorkInfoActivity::class.java)
                    next.putExtra("data", intent.getSerializableExtra("data"))
                    jumpToActivity(next)
                } else if (baseDao.code == AppConst.CODE_1011) {
                    LoginOut()
                } else {
                    UIUtils.showErrorToast(baseDao.msg)
                }
            }) { throwable -> mError(throwable) }
    }
}
