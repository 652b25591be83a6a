/*
 * Shows the user's invitation reward figures and decides where taps on four entries lead. initData
 * runs checkAuthStatus once, which stores the response code in authState and the data string in
 * authStatusValue. Every onResume runs queryCustBonus, which stores the bonus in data and fills
 * four text views. The get_prize and withdraw listeners read these three fields, so before the
 * responses arrive they act on authState 0, an empty authStatusValue and a null data. One lazily
 * created ShowDialog serves both dialogs and is dismissed in onDestroy.
 */
package com.bellevel.tu.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.AuthenticationDao
import com.bellevel.tu.model.QueryCusBonusDao
import com.bellevel.tu.util.FormatUtils
import com.bellevel.tu.util.ToastUtils
import com.bellevel.tu.util.UIUtils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class InvitationRewardActivity : BaseToolbarActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_invitatio_reward
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(getString(R.string.invitation_reward))
    }

    override fun initData() {
        super.initData()
        checkAuthStatus()
    }

    override fun initListener() {
        super.initListener()
        findViewById<LinearLayout>(R.id.get_prize).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With authState still 0 and authStatusValue empty, as before checkAuthStatus
                // answers, this falls to the else branch and opens DapatkanHadiahActivity.
                if (authState == AppConst.CODE_1041 || authStatusValue == "0") {
                    showAuthDialog()
                } else {
                    jumpToActivity(DapatkanHadiahActivity::class.java)
                }
            }

        })
        findViewById<TextView>(R.id.withdraw).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (authState == AppConst.CODE_1010) { // authStatusValue为0未认证，2 已认证可提现
                    if (authStatusValue == "2") {
                        // data is assigned only by a successful queryCustBonus response, which
                        // runs from onResume. Until then nothing counts as available.
                        var moneyData = data?.effectivePrice ?: 0
                        if (moneyData > 0) {
                            // Only a balance of at least 90000 opens MenarikActivity: for example,
                            // 50000 passes the check above but shows the withdraw tip, while 90000
                            // opens the screen with data as the "data" extra.
                            if (moneyData >= 90000)
                                with(Intent(this@InvitationRewardActivity, MenarikActivity::class.java)) {
                                    putExtra("data", this@InvitationRewardActivity.data)
                                    startActivity(this)
                                }
                            else showTipDialog(getString(R.string.withdraw_tip))
                        } else
                            ToastUtils.showErrorToast(
                                this@InvitationRewardActivity,
                                "Jumlah yang tersedia adalah 0"
                            )
                    } else if (authStatusValue == "0") showAuthDialog()
                    else if (authStatusValue == "1") showTipDialog(getString(R.string.authorize_tip))
                } else if (authState == AppConst.CODE_1041 || authStatusValue == "0")
                    // Reached when authState is not CODE_1010. If none of these three conditions
                    // matches, as with the initial 0 and empty status, the tap does nothing.
                    showAuthDialog()
                else if (authState == AppConst.CODE_1042)
                    ToastUtils.showErrorToast(this@InvitationRewardActivity, "Transaksi ditutup")
                else if (authState == AppConst.CODE_1043)
                    showTipDialog(getString(R.string.withdraw_tip))
            }
        })
        findViewById<LinearLayout>(R.id.reward_record).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                jumpToActivity(CatatanHadiahActivity::class.java)
            }
        })
        findViewById<LinearLayout>(R.id.withdraw_record).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                jumpToActivity(TarikRekamActivity::class.java)
            }
        })
    }

    /**
     * Replaced only by a queryCustBonus response with CODE_1010, so a failed reload keeps the
     * previous value.
     */
    internal var data: QueryCusBonusDao.DataBean? = null

    /**
     * Shared by showTipDialog and showAuthDialog: created on first use and reused after that, so
     * at most one instance exists per activity.
     */
    internal var showDialog: ShowDialog? = null

    fun showTipDialog(tips: String) {
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        // Only the positive button closes this dialog; negtive has an empty body.
        showDialog!!.showConfirmDialog2(
            this@InvitationRewardActivity,
            getString(R.string.Perhatian), tips, getString(R.string.ok1), object :
                ShowDialog.OnBottomClickListener {
                override fun positive() {
                    showDialog!!.dismissDialog()
                }

                override fun negtive() {

                }
            })
    }

    /**
     * Stays 0 until a response carries CODE_1010 or CODE_1041 to CODE_1043. Any other code,
     * CODE_1011 included, leaves the previous value.
     */
    private var authState = 0
    private var authStatusValue = ""//验证状态 2 已完成可取款, 0未验证

    /**
     * 验证用户的验证申请状态
     */
    fun checkAuthStatus() {
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val token: String = UserCache.getToken()
        val authentication: Observable<AuthenticationDao> =
            ApiRetrofit.getInstance().loadAuthentication(token)
        authentication.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<AuthenticationDao> {
                override fun call(dao: AuthenticationDao) {
                    hideWaitingDialog()
                    // Assigned from every response before the code is checked, so even a CODE_1011
                    // or unlisted code overwrites the status that the listeners test.
                    authStatusValue = dao.data
                    if (dao.code == AppConst.CODE_1010) {
                        authState = AppConst.CODE_1010
                    } else if (dao.code == AppConst.CODE_1011) {//重新登录
                        LoginOut()
                    } else if (dao.code == AppConst.CODE_1041) {
                        authState = AppConst.CODE_1041
                    } else if (dao.code == AppConst.CODE_1042) {
                        authState = AppConst.CODE_1042
                    } else if (dao.code == AppConst.CODE_1043) {
                        authState = AppConst.CODE_1043
                    }
                    // Toasts the server message for every code except CODE_1010 and CODE_1011,
                    // including CODE_1041 to CODE_1043 and unlisted codes.
                    if (dao.code != AppConst.CODE_1010 && dao.code != AppConst.CODE_1011) {
                        UIUtils.showErrorToast(dao.msg)
                    }
                }
            }, object : Action1<Throwable> {
                override fun call(e: Throwable) {
                    // On a network or parsing error both fields keep their earlier values, and the
                    // handling is left to mError.
                    mError(e)
                }
            })
    }

    fun showAuthDialog() {
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        showDialog!!.showCustomDialog(this@InvitationRewardActivity,
            getString(R.string.authstatus_tips_title),
            getString(R.string.unauthorized_tip_no_reward),
            UIUtils.getString(R.string.batal),
            UIUtils.getString(R.string.konfirmasi),
            object : ShowDialog.OnBottomClickListener {
                override fun positive() {
                    // Opens StartCertificationActivity with AppConst.PRODUCT_REC_AWD_ENT. The
                    // dialog is not dismissed here, unlike the negative button.
                    jumpToAuthActivity(
                        StartCertificationActivity::class.java,
                        AppConst.PRODUCT_REC_AWD_ENT
                    )
                }

                override fun negtive() {
                    showDialog!!.dismissDialog()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checks for null because the dialog exists only if one of the two dialog methods ran
        // during this activity's life.
        if (showDialog != null) {
            showDialog!!.dismissDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first and each return from the screens opened here,
        // so the figures and data are reloaded each time.
        queryCustBonus()
    }

    fun queryCustBonus() {
        val token: String = UserCache.getToken()
        val customerId: String = UserCache.getId()
        // An empty token sends the user to MasukActivity and finishes this activity without a
        // request, so data stays null.
        if (token == "") {
            val intent = Intent(this@InvitationRewardActivity, MasukActivity::class.java)
            jumpToActivity(intent)
            finish()
        } else {
            showWaitingDialog(UIUtils.getString(R.string.please_wait))
            val params = HashMap<String, Any>()
            // The request body carries only the cached user id under "userId", with the token sent
            // as a separate argument.
            params["userId"] = customerId

            val queryCusBonus: Observable<QueryCusBonusDao> =
                ApiRetrofit.getInstance().queryCusBonus(token, params)
            queryCusBonus.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<QueryCusBonusDao> {
                    override fun call(result: QueryCusBonusDao) {
                        hideWaitingDialog()
                        // Only CODE_1010 updates data and the views. A null data in that response
                        // leaves the text views unchanged but still sets the field to null.
                        if (result.code == AppConst.CODE_1010) { //success
                            data = result.data
                            if (data != null) {
                                findViewById<TextView>(R.id.reward_money).text =
                                    FormatUtils.formatRupiah(data!!.effectivePrice)
                                findViewById<TextView>(R.id.amount_obtained).text =
                                    FormatUtils.formatRupiah(data!!.totalPrice)
                                findViewById<TextView>(R.id.cash_withdrawal).text =
                                    FormatUtils.formatRupiah(data!!.drawedPrice)
                                // The label from share_count is joined directly to shareAmount
                                // with no separator added.
                                findViewById<TextView>(R.id.share_count).text =
                                    (UIUtils.getString(R.string.share_count) + data!!.shareAmount)
                            }
                        }
                        else if (result.code == AppConst.CODE_1011) { //重新登录
                            // Unlike checkAuthStatus, which calls LoginOut for CODE_1011, this
                            // path opens MasukActivity itself and finishes.
                            jumpToActivity(MasukActivity::class.java)
                            finish()
                        } else {
                            // Every code except CODE_1010 and CODE_1011 only shows the message,
                            // and both data and the views keep their earlier values.
                            UIUtils.showErrorToast(result.msg)
                        }
                    }
                }, object : Action1<Throwable> {
                    override fun call(e: Throwable) {
                        // 异常处理
                        mError(e)
                    }
                })
        }

    }
}
