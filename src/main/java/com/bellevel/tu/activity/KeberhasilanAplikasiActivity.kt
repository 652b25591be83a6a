/*
 * Shows the success screen for a cash-withdrawal application. initView reads the application data,
 * loan use and account number from the launching Intent, fills the amount, due-amount, date and
 * use fields, and posts a success event on RxBus. The back key is swallowed, so the home button is
 * the way out of this screen. That button opens a rating dialog, and so does the toolbar
 * navigation icon, which initView hides. The dialog's positive choice opens the store listing and
 * its negative choice jumps to MainActivity.
 */
package com.bellevel.tu.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View

import com.bellevel.tu.R
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.TrialDrawCashApply
import com.bellevel.tu.subscribe.RxBus
import com.bellevel.tu.subscribe.event.BorrowEvent
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.FormatUtils
import com.bellevel.tu.util.LogUtils
import com.bellevel.tu.util.TimeSet
import com.bellevel.tu.util.UIUtils

import kotlinx.android.synthetic.main.activity_keberhasilan_aplikasi.*

class KeberhasilanAplikasiActivity : BaseToolbarActivity() {
    private var dataBean: TrialDrawCashApply.DataBean? = null
    
    // Created on the first showRatingDialog call and reused on later calls; onDestroy dismisses it
    // if one was ever created.
    internal var showDialog: ShowDialog? = null
    
    fun showRatingDialog() {
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        showDialog!!.showCustomDialog4(this, R.drawable.googlepaly_img, "Perhatian", "TemanUang Google Play komentar\n" +
                "Jika anda memiliki waktu luang, mohon berikan \n" +
                "kami rating bintang 5 pada Google Play, \n" +
                "untuk memotivasi kami menjadi lebih baik :D", "Katakan di lain waktu", "Berikan komentar sekarang", object : ShowDialog.OnBottomClickListener {
            override fun positive() {
                //确定
                val context: Context = this@KeberhasilanAplikasiActivity
                val intent = Intent("android.intent.action.VIEW")
                // Tries the market: scheme first. If no activity resolves it, the same Intent is
                // retried with the https store URL. If that also fails, only an error is logged
                // and this screen stays open.
                intent.data = Uri.parse("market://details?id=" + UIUtils.getPackageName())
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    // No app market installed, fall back to the browser
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + UIUtils.getPackageName())
                    if (intent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent)
                    } else {
                        LogUtils.e("\u60a8\u6ca1\u5b89\u88c5\u5e94\u7528\u5e02\u573a\uff0c\u8fde\u6d4f\u89c8\u5668\u4e5f\u6ca1\u6709")
                    }
                }
            }
            
            override fun negtive() {
                // Declining the rating is the path that leaves this screen, through jumpToActivity
                // to MainActivity.
                jumpToActivity(MainActivity::class.java)
            }
        })
    }
    
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Returning true consumes every back-key event, both down and up, so the system back
        // action never finishes this activity.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            //屏蔽后退
            return true
        }
        return super.dispatchKeyEvent(event)
    }
    
    override fun getLayoutId(): Int {
        return R.layout.activity_keberhasilan_aplikasi
    }
    
    override fun initData() {
        super.initData()
        FirebaseLogUtils.getInstance().logStartLoanSuccess()
    }
    
    override fun initListener() {
        super.initListener()
        
        btn_back_home.setOnClickListener {
            this.showRatingDialog()
        }
        ivToolbarNavigation.setOnClickListener {
            this.showRatingDialog()
        }
    }
    
    override fun initView() {
        super.initView()
        
        // Hidden here, so its click listener set in initListener only fires if something makes the
        // icon visible again.
        ivToolbarNavigation.visibility = View.GONE
        
        dataBean = intent.getSerializableExtra("data") as TrialDrawCashApply.DataBean
        var loanUse = intent.getStringExtra("loanUse")
        var accountNo = intent.getStringExtra("accountNo")
        
        if (dataBean != null) {
            loan_amount.text = FormatUtils.formatRupiah(dataBean!!.totalFee) + ""
            tv_receive_amount.text = FormatUtils.formatRupiah(dataBean!!.realArrivalFee) + ""
            payment_card.text = "" + accountNo                        //卡号/手机号
            
            // Picks the format by the character count of totalFee's string form. For example, 500
            // is shown as "Rp500" directly, while 1500 goes through formatRupiah.
            if (("" + dataBean!!.totalFee).length > 3) {
                tv_due_should_also.text = FormatUtils.formatRupiah(dataBean!!.totalFee) + ""
            } else {
                tv_due_should_also.text = "Rp" + dataBean!!.totalFee
            }
            // The repayment date shown comes from payDate, converted to text by
            // TimeSet.formatDateString.
            repayment_date.text = TimeSet.formatDateString(dataBean!!.payDate)
            tv_used.text = "" + loanUse
            
            setToolbarTitle(UIUtils.getString(R.string.permohonan_berhasil))
            
            // Posted only when dataBean was present, after all fields are filled, so subscribers
            // to code 23 learn the application succeeded.
            RxBus.getInstance().post(23, BorrowEvent("success"))
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        if (showDialog != null) {
            showDialog!!.dismissDialog()
        }
    }
    
}
