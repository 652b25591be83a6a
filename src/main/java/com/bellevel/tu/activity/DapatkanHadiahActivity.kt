/*
 * Fetches the user's invitation code, displays it, and lets the user copy a share message
 * containing it to the clipboard. initData sets the toolbar title and starts the request. The
 * result is delivered on the main thread and stored in invitationCode, which the copy button reads
 * only when it is tapped.
 */
package com.bellevel.tu.activity

import android.content.ClipboardManager
import android.content.Context

import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.ToastUtils
import com.bellevel.tu.util.UIUtils

import kotlinx.android.synthetic.main.activity_dapatkan_hadiah.*

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DapatkanHadiahActivity : BaseToolbarActivity(){

    /**
     * Null until loadInvitationCode succeeds, and the copy listener reads its current value at tap
     * time.
     */
    private var invitationCode :String? = null

    override fun getLayoutId(): Int = R.layout.activity_dapatkan_hadiah


    override fun initData() {
        super.initData()

        setToolbarTitle("Dapatkan Bonus")

        loadInvitationCode()
    }

    override fun initListener() {
        super.initListener()
        copy_code.setOnClickListener{
            //获取剪贴板管理器：
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The message embeds whatever invitationCode holds at the moment of the tap, together
            // with the app's package name from UIUtils.
            cm.setText("Isi kode undangan saya ${invitationCode} (ditulis saat mendaftar), Anda bisa meminjam uang lewat TemanUang https://play.google.com/store/apps/details?id=${UIUtils.getPackageName()}")
            // The copy confirmation is shown through showErrorToast and is followed by a logged
            // copy event.
            ToastUtils.showErrorToast(this@DapatkanHadiahActivity, UIUtils.getString(R.string.copy_sharecode_success))
            FirebaseLogUtils.getInstance().logCopyInvitationCode()
        }
    }



    fun loadInvitationCode(){
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val token = UserCache.getToken()
        ApiRetrofit.getInstance().loadInvitationCode(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                hideWaitingDialog()
                // On success the code is both stored for copying and shown in invitation_code;
                // CODE_1011 logs the user out, and other codes show the server message.
                if(it.code == AppConst.CODE_1010){
                    invitationCode = it.data
                    invitation_code.text = invitationCode
                }else if (it.code == AppConst.CODE_1011) {
                    LoginOut()
                } else {
                    UIUtils.showErrorToast(it.msg)
                }

            }, this::mError)
    }




}
