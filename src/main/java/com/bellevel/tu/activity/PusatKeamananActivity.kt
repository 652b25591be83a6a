/*
 * Shows the security center screen with two entries: the login password row opens the login
 * password check screen, and the transaction password row first asks the server for the user's
 * authentication state. Based on that reply, the user either goes to the transaction password
 * screen, sees a dialog that leads into the loan-status routing in checkLoanStatus, is logged out,
 * or sees an error toast. One ShowDialog instance is created lazily, shared by both dialogs, and
 * dismissed when the activity is destroyed.
 */
package com.bellevel.tu.activity

import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.AuthenticationDao
import com.bellevel.tu.util.UIUtils
import com.trello.rxlifecycle.ActivityEvent
import kotlinx.android.synthetic.main.activity_pusat_keamanan.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PusatKeamananActivity : BaseToolbarActivity() {


    /**
     * Null until either dialog method first needs it, then reused; closeDialog checks for the null
     * case.
     */
    internal var showDialog: ShowDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_pusat_keamanan
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.pusat_keamanan))
    }

    override fun initListener() {
        super.initListener()
        oivLoginPw.setOnClickListener {
            jumpToActivity(PeriksaKataSandiLoginActivity::class.java)
        }
        oivTransactionPw.setOnClickListener {
            checkAuthStatus()
        }
    }

    /**
     * Reuses or creates the shared dialog and shows a cancel/confirm prompt: cancel only dismisses
     * it, while confirm hands over to checkLoanStatus.
     */
    fun showUnauthorizedDialog(){
        if (showDialog == null){
            showDialog = ShowDialog()
        }
        showDialog!!.showCustomDialog(
            this,
            getString(R.string.masuk),
            getString(R.string.unauthorized_tip),
            UIUtils.getString(R.string.batal),
            UIUtils.getString(R.string.konfirmasi),
            object : ShowDialog.OnBottomClickListener {
                override fun negtive() {
                    showDialog!!.dismissDialog()
                }

                override fun positive() {
                    checkLoanStatus()
                }

            })
    }

    /**
     * Routes by the cached loan status: no_apply and unauthorized go to StartCertificationActivity
     * with PRODUCT_PRE_CEN, temp_apply resumes at the cached authentication step, and
     * apply_unauthorized shows a waiting-in-queue tip; any other status does nothing.
     */
    fun checkLoanStatus(){
        val loanStatus = UserCache.getLoanStatus()
        //need authorized
        if (loanStatus == "unauthorized" ||
            loanStatus == "apply_refuse" ||
            loanStatus == "amount_expire" ||
            loanStatus == "no_apply" ||
            loanStatus == "temp_apply"
        ) {
            val authStep = UserCache.getAuthenticationStep()
            when (loanStatus) {

                "no_apply" -> jumpToAuthActivity(
                    StartCertificationActivity::class.java,AppConst.PRODUCT_PRE_CEN)

                "temp_apply" -> when (authStep) {
                    // Steps 0 to 2 all restart at the certification start screen, and steps 3 to 5
                    // open the matching later form, so step 4 opens CircleFriendsActivity; any
                    // other step does nothing.
                    0 -> jumpToAuthActivity(StartCertificationActivity::class.java,AppConst.PRODUCT_PRE_CEN)

                    1 -> jumpToAuthActivity(StartCertificationActivity::class.java,AppConst.PRODUCT_PRE_CEN)

                    2 -> jumpToAuthActivity(StartCertificationActivity::class.java,AppConst.PRODUCT_PRE_CEN)

                    3 -> jumpToActivity(WorkInfoActivity::class.java)

                    4 -> jumpToActivity(CircleFriendsActivity::class.java)

                    5 -> jumpToActivity(CreditBindingActivity::class.java)
                    else -> {
                    }
                }
                "unauthorized" -> jumpToAuthActivity(
                    StartCertificationActivity::class.java,AppConst.PRODUCT_PRE_CEN
                )

                else -> {
                }
            }
        }
        // Checked on its own because this status is not in the list handled above.
        if (loanStatus == "apply_unauthorized") {
            if (showDialog == null){
                showDialog = ShowDialog()
            }
            showDialog!!.showmTipDialog2(this, "Anda telah melengkapi data yang dibutuhkan. Pengajuan anda sedang dalam proses antrian. Mohon menunggu. Terima kasih.")
        }
    }

    /**
     * The request runs on the IO scheduler, its reply is handled on the main thread, and the
     * subscription is dropped once the activity reaches DESTROY.
     */
    fun checkAuthStatus() {
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val token = UserCache.getToken()
        ApiRetrofit.getInstance().loadAuthentication(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<AuthenticationDao>(ActivityEvent.DESTROY))
            .subscribe({ authenticationDao ->
                hideWaitingDialog()

                when {
                    authenticationDao.code == AppConst.CODE_1010 -> {
                        // Only a data value of "2" counts as authenticated; any other value,
                        // including null, shows the dialog instead.
                        if (authenticationDao.data == "2") {
                            jumpToActivity(PeriksaPwdTransaksiActivity::class.java)
                        } else {
                            showUnauthorizedDialog()
                        }

                    }
                    // CODE_1011 logs the user out, and CODE_1041 is handled the same way as an
                    // unauthenticated success reply.
                    authenticationDao.code == AppConst.CODE_1011 -> LoginOut()
                    authenticationDao.getCode() == AppConst.CODE_1041 -> {
                        showUnauthorizedDialog()
                    }
                    else -> UIUtils.showErrorToast(authenticationDao.msg)
                }
            }) { throwable -> mError(throwable) }
    }

    fun closeDialog(){
        if (showDialog != null){
            showDialog!!.dismissDialog()
        }
    }

    /**
     * Dismisses the shared dialog, if one was ever created, as the activity goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        closeDialog()
    }

}
