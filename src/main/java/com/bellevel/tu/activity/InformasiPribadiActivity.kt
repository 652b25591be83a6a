/*
 * Shows the personal information screen with an avatar header and rows for the bank card and
 * real-name checks. Taps are routed by the loan status and verification step stored in UserCache,
 * so the same row can open verification, a detail screen or a tip. The avatar is picked at random
 * from a bottom sheet and saved as an index, which onResume reads back to redraw the header. One
 * lazily created ShowDialog is shared by the prompts and dismissed in onDestroy.
 */
package com.bellevel.tu.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.bellevel.tu.R
import com.bellevel.tu.adapter.ListViewAdapter
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.util.ScreenUtils
import com.bellevel.tu.util.UIUtils
import kotlinx.android.synthetic.main.activity_informasi_pribadi.*
import java.util.Random

class InformasiPribadiActivity: BaseToolbarActivity() {


    override fun getLayoutId() = R.layout.activity_informasi_pribadi
    /**
     * Created on first use by either the unauthorized prompt or the queue tip, then reused by
     * both.
     */
    internal var showDialog: ShowDialog? = null
    /**
     * Replaced with a new Dialog each time showAvatarDialog runs, and its click handlers check
     * this field.
     */
    private var bottomDialog: Dialog? = null

    /**
     * Confirming opens StartCertificationActivity with PRODUCT_PRE_CEN, and cancelling only closes
     * the prompt.
     */
    fun showUnauthorizedDialog() {
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        showDialog!!.showCustomDialog(this,
                getString(R.string.masuk),
                getString(R.string.unauthorized_tip),
                UIUtils.getString(R.string.batal),
                UIUtils.getString(R.string.konfirmasi), object : ShowDialog.OnBottomClickListener {
            override fun negtive() {
                showDialog!!.dismissDialog()
            }

            override fun positive() {
                jumpToAuthActivity(StartCertificationActivity::class.java, AppConst.PRODUCT_PRE_CEN)
            }
        })
    }

    override fun initData() {

    }

    override fun initListener() {
        ivHeader.setOnClickListener {
            showAvatarDialog()
        }

        // When the loan status equals STATUS_UNAUTHORIZED, the bank card list is replaced by the
        // prompt to verify first.
        oivBankCard.setOnClickListener {

            if(UserCache.getLoanStatus()==AppConst.STATUS_UNAUTHORIZED){
                showUnauthorizedDialog()
            }else{
                jumpToActivity(DaftarKartuBankActivity::class.java)
            }

        }

        oivRealName.setOnClickListener {
            // Status strings not listed in any branch fall through with no action, so the tap does
            // nothing for them.
            when (val loanStatus = UserCache.getLoanStatus()) {
                "unauthorized", "apply_refuse", "amount_expire", "no_apply", "temp_apply" -> {
                    val authenticationStep = UserCache.getAuthenticationStep()
                    when (loanStatus) {
                        "no_apply" -> {
                            jumpToAuthActivity(StartCertificationActivity::class.java, AppConst.PRODUCT_PRE_CEN)
                        }
                        "temp_apply" -> {
                            // Resume the verification flow at the step reached so far
                            when (authenticationStep) {
                                // Steps 0, 1 and 2 all restart at the first verification screen. A
                                // step outside 0–5 matches no branch and nothing opens.
                                0 -> {
                                    jumpToAuthActivity(StartCertificationActivity::class.java, AppConst.PRODUCT_PRE_CEN)
                                }
                                1 -> {
                                    jumpToAuthActivity(StartCertificationActivity::class.java, AppConst.PRODUCT_PRE_CEN)
                                }
                                2 -> {
                                    jumpToAuthActivity(StartCertificationActivity::class.java, AppConst.PRODUCT_PRE_CEN)
                                }
                                // From step 3 onward, each step opens its own form directly,
                                // skipping the start screen.
                                3 -> jumpToActivity(WorkInfoActivity::class.java)
                                4 -> jumpToActivity(CircleFriendsActivity::class.java)
                                5 -> jumpToActivity(CreditBindingActivity::class.java)
                            }
                        }
                        "unauthorized", "apply_refuse", "amount_expire" -> {
                            jumpToAuthActivity(StartCertificationActivity::class.java, AppConst.PRODUCT_PRE_CEN)
                        }
                    }
                }
                "apply_credited", "borrowed", "bill_overdue", "account_exception" ->
                    jumpToActivity(NamaAsliActivity::class.java)
                "apply_unauthorized" -> {
                    // This status means the data is complete and the application is waiting in a
                    // queue, so a tip is shown instead of a screen.
                    if (showDialog == null) {
                        showDialog = ShowDialog()
                    }
                    showDialog!!.showmTipDialog2(this,"Anda telah melengkapi data yang dibutuhkan. Pengajuan anda sedang dalam proses antrian. Mohon menunggu. Terima kasih.")
                }

            }

        }

    }



    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.informasi_pribadi))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the shared prompt is dismissed here.
        showDialog?.dismissDialog()
    }


    override fun onResume() {
        // Runs every time the screen returns, so an avatar picked earlier or on another screen is
        // shown again.
        super.onResume()
        val avatarIndex = UserCache.getUserAvatar()
        val avatarDrawableArrays = intArrayOf(R.mipmap.tu_default_header, R.drawable.photo1, R.drawable.photo2,
                R.drawable.photo3, R.drawable.photo4, R.drawable.photo5, R.drawable.photo6)
        // The saved index is used directly as an array position, so it must stay within 0–6. The
        // only value saved in this class comes from the random pick, which is 1–6.
        ivHeader.setImageResource(avatarDrawableArrays[avatarIndex])
    }


    @SuppressLint("InflateParams")
    fun showAvatarDialog() {
        // This order must match the array in onResume, because only the index is saved and each
        // method looks it up in its own copy.
        val avatarDrawableArrays = intArrayOf(R.mipmap.tu_default_header, R.drawable.photo1, R.drawable.photo2,
                R.drawable.photo3, R.drawable.photo4, R.drawable.photo5, R.drawable.photo6)
        bottomDialog = Dialog(this, R.style.BottomDialog)
        val contextView = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_layout, null)
        val listView: ListView = contextView.findViewById(R.id.lv)
        val titleTv: TextView = contextView.findViewById(R.id.title_tv)
        val cancelTv: TextView = contextView.findViewById(R.id.txt_cancel)
        // The list holds a single entry, so tapping any row triggers a random pick.
        val dataArrays: MutableList<String> = mutableListOf()
        dataArrays.add(getString(R.string.pilih_acak))
        listView.adapter = ListViewAdapter(this, dataArrays)

        listView.onItemClickListener = AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, _: Int, _: Long ->
            val randomIndex = Random().nextInt(6) + 1
            ivHeader.setImageResource(avatarDrawableArrays[randomIndex])
            UserCache.setUserAvatar(randomIndex)
            if (bottomDialog != null) {
                if (bottomDialog!!.isShowing) bottomDialog!!.dismiss()
            }
        }

        cancelTv.setOnClickListener {
            if (bottomDialog != null) {
                if (bottomDialog!!.isShowing) bottomDialog!!.dismiss()
            }
        }

        // The view was inflated with a null parent and has no layout params until it becomes the
        // dialog content, so this must come before the cast below.
        bottomDialog!!.setContentView(contextView)
        val params: ViewGroup.MarginLayoutParams = contextView.layoutParams as ViewGroup.MarginLayoutParams
        // The sheet spans the screen width minus 16 dp. For example, on a 1080 px screen where
        // dipToPx(16) returns 48, the width is 1032 px.
        params.width = resources.displayMetrics.widthPixels - ScreenUtils.dipToPx(16)
        params.bottomMargin = ScreenUtils.dipToPx(8)
        contextView.layoutParams = params
        bottomDialog!!.setCanceledOnTouchOutside(true)
        // Bottom gravity anchors the sheet to the screen edge, and the 8 dp bottom margin above
        // keeps a gap below it.
        bottomDialog!!.window!!.setGravity(Gravity.BOTTOM)
        bottomDialog!!.window!!.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        bottomDialog!!.show()
    }

}
