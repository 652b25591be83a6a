/*
 * Runs the withdrawal screen that sends a customer's bonus balance to one of their bank cards.
 * initView reads the bonus from the launching intent and listens for bus event 18, and initData
 * loads the card list. Tapping next picks a card and opens a PIN pad. The PIN is verified first,
 * and only then is the withdrawal submitted, which ends on a success or failure screen. bankList
 * holds the card chosen through DaftarKartuBankActivity, or a placeholder with bcId 0 meaning
 * "none chosen", and in that case the first card from the server list is used.
 */
package com.bellevel.tu.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.BankListDao
import com.bellevel.tu.model.PassWordErrorDao
import com.bellevel.tu.model.QueryCusBonusDao
import com.bellevel.tu.subscribe.RxBus
import com.bellevel.tu.subscribe.event.BankCardEvent
import com.bellevel.tu.util.BankCardImageUtil
import com.bellevel.tu.util.FormatUtils
import com.bellevel.tu.util.MD5Util
import com.bellevel.tu.util.ToastUtils
import com.bellevel.tu.util.UIUtils
import com.bellevel.tu.widget.OnPwdInputListener
import com.bellevel.tu.widget.PasswordInputView
import com.trello.rxlifecycle.ActivityEvent
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MenarikActivity : BaseToolbarActivity() {
    companion object  {
        /**
         * Request code used to open the card picker, and matched again in onActivityResult.
         */
        private var bankRequestCode = 17

        fun getBankRequestCode(): Int {
            return bankRequestCode
        }

    }
    internal var showDialog: ShowDialog? = null
    /**
     * Card list from the last successful loadBankCardInfo call, and null until the first one
     * succeeds.
     */
    internal var data: List<BankListDao.DataBean>? = null
    private var passwordInputView: PasswordInputView? = null
    private var bonusBean: QueryCusBonusDao.DataBean? = null
    internal var util: BankCardImageUtil? = null
    internal var password: String? = null
    /**
     * The card chosen when next was tapped, read later by checkPayPassWord and passed to the
     * success screen.
     */
    private var withdrawBank: BankListDao.DataBean? = null
    /**
     * Holds at most one entry, either the card picked by the user or a placeholder with bcId 0
     * that makes selection fall back to data[0].
     */
    private var bankList: MutableList<BankListDao.DataBean> = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_menarik

    /**
     * Called only after checkPayPassWord gets CODE_1010, and it hashes the raw PIN again rather
     * than reusing the verified hash.
     */
    fun submitWithdraw(payPassword: String?, bean: BankListDao.DataBean) {
        val password = MD5Util.toMd5Hex(payPassword!!)
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val token = UserCache.getToken()
        val id = UserCache.getId()
        val body = HashMap<String, Any>()
        // The request carries the user id, the MD5 hex PIN under the key "payPassward", and the
        // card's bcId.
        body["userId"] = id
        body["payPassward"] = password!!
        body["bankId"] = bean.bcId
        ApiRetrofit.getInstance().postSubmitData(token, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ dao ->
                    hideWaitingDialog()
                    val code = dao.code
                    if (code == AppConst.CODE_1010) {
                        val intent = Intent(this@MenarikActivity, MenarikKesuksesanActivity::class.java)
                        // The success screen gets both the bonus from the launching intent and the
                        // card used, so it can show what was sent where.
                        intent.putExtra("bean", bonusBean)
                        intent.putExtra("WithdrawBank", withdrawBank)
                        startActivity(intent)
                        finish()
                    } else if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        // Any code other than CODE_1010 or CODE_1011 ends on the failure screen,
                        // and this one is closed too.
                        val intent = Intent(this@MenarikActivity, PenarikanGagalActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                }) { throwable -> mError(throwable) }
    }

    /**
     * 校验交易密码
     */
    fun checkPayPassWord(payPassword: String?) {
        // Hashed the same way as in submitWithdraw, so both requests carry the same "payPassward"
        // value.
        val password = MD5Util.toMd5Hex(payPassword)
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val body = HashMap<String, Any>()
        body["payPassward"] = password!!
        ApiRetrofit.getInstance().verifyPassword(token, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val code = response.code
                    hideWaitingDialog()
                    if (code == AppConst.CODE_1010) {
                        // Re-reads withdrawBank as it stood when next was tapped, because the
                        // async reply comes back after the PIN dialog has closed.
                        submitWithdraw(payPassword, withdrawBank!!)
                    } else if (code == AppConst.CODE_1020) {
                        // A CODE_1020 reply carries a PassWordErrorDao whose data is shown in a
                        // tip dialog instead of a toast.
                        showTipDialog(response)
                    } else if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        UIUtils.showErrorToast(response.msg)
                    }
                }) { throwable -> mError(throwable) }
    }

    fun closeDialog() {
        if (showDialog != null) {
            showDialog!!.dismissDialog()
        }
    }

    override fun initListener() {
        super.initListener()
        // Both the card row and the empty-state row open the same picker, whose result comes back
        // through onActivityResult.
        findViewById<LinearLayout>(R.id.ll_bank).setOnClickListener {
            val intent = Intent(this@MenarikActivity, DaftarKartuBankActivity::class.java)
            intent.putExtra("from", "selectBank")
            startActivityForResult(intent, getBankRequestCode())
        }

        findViewById<LinearLayout>(R.id.ll_no_bank_card).setOnClickListener {
            val intent = Intent(this@MenarikActivity, DaftarKartuBankActivity::class.java)
            intent.putExtra("from", "selectBank")
            startActivityForResult(intent, getBankRequestCode())
        }

        findViewById<Button>(R.id.btnNext).setOnClickListener {
            if (data != null && !data!!.isEmpty()) {
                // Example: bankList empty or holding the bcId 0 placeholder uses data[0]. A picked
                // card with bcId 7 is used as it is.
                withdrawBank = if (bankList.isEmpty() || bankList[0].bcId == 0) data!![0] else bankList[0]
                // A bcId of 0 is treated as no card, so the placeholder can never reach the PIN
                // pad.
                if (withdrawBank != null && withdrawBank!!.bcId != 0) {
                    // A new PIN pad is built on every tap, and its listener drives the verify and
                    // submit chain.
                    passwordInputView = PasswordInputView(this@MenarikActivity)
                    passwordInputView!!.setOnPwdInputListener(object : OnPwdInputListener {
                        override fun onInputFinished(pwd: String?) {
                            this@MenarikActivity.password = pwd
                            //输入完成,验证支付密码
                            passwordInputView!!.dismissDialog()
                            checkPayPassWord(this@MenarikActivity.password)
                        }
                    })
                } else {
                    ToastUtils.showErrorToast(this@MenarikActivity, getString(R.string.silakan_pilih_akun))
                }
            } else {
                ToastUtils.showErrorToast(this@MenarikActivity, getString(R.string.silakan_pilih_akun))
            }
        }
    }

    override fun initView() {
        super.initView()
        setToolbarTitle("Tarik Uang")
        // The launching intent must carry a QueryCusBonusDao.DataBean under "data", since the cast
        // and the following !! have no fallback.
        bonusBean = intent.getSerializableExtra("data") as QueryCusBonusDao.DataBean
        findViewById<TextView>(R.id.tv_money).text = FormatUtils.formatRupiah(bonusBean!!.effectivePrice)

        // The subscription ends on DESTROY, so a bus event cannot reach this screen after it is
        // gone.
        RxBus.bindActivity(this)
                .setEvent(18)
                .setEndEvent(ActivityEvent.DESTROY)
                .onNext { event ->
                    val cardEvent = event.getContent() as BankCardEvent

                    // Only a card event whose cardNo is "yes" clears the selection and reloads the
                    // list.
                    if (cardEvent.cardNo == "yes") {
                        findViewById<LinearLayout>(R.id.ll_bank).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_no_bank_card).visibility = View.VISIBLE
                        bankList.clear()
                        // The placeholder resets the choice so the reload shows data[0] rather
                        // than a card that may have changed.
                        bankList.add(BankListDao.DataBean(0, null, null, null, null, null))
                        //重新加载银行列表
                        loadBankCardInfo()
                    }
                }
                .onError { }
                .create()
    }

    override fun initData() {
        super.initData()
        loadBankCardInfo()
    }

    /**
     * 加载银行卡列表
     */
    fun loadBankCardInfo() {
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val token = UserCache.getToken()
        ApiRetrofit.getInstance().loadBankList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ dao ->
                    val code = dao.code
                    hideWaitingDialog()
                    if (code == AppConst.CODE_1010) {
                        data = dao.data
                        // An empty or null list shows both no-card rows and leaves the card row
                        // hidden.
                        if (!data.isNullOrEmpty()) {
                            findViewById<LinearLayout>(R.id.ll_bank).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_no_bank_card).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll2_no_bank_card).visibility = View.GONE
                            // Shows the picked card when one exists, otherwise the first server
                            // card, and both lists are non-empty here.
                            showBankInfo(if (bankList.isEmpty() || bankList[0].bcId == 0) data!! else bankList)
                        } else {
                            findViewById<LinearLayout>(R.id.ll_bank).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_no_bank_card).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll2_no_bank_card).visibility = View.VISIBLE
                        }
                    } else if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        UIUtils.showErrorToast(dao.msg)
                    }
                }) { throwable -> mError(throwable) }
    }

    /**
     * Only the first entry is shown, so callers must pass a list with at least one element.
     */
    fun showBankInfo(list: List<BankListDao.DataBean>) {
        findViewById<TextView>(R.id.tvBankName).text = list[0].cardName
        val accountNo = list[0].accountNo
        // Only the last four digits are shown. For example "1234567890" shows "7890". A number of
        // four characters or fewer leaves the previous text in place.
        if (accountNo != null && accountNo.length > 4) {
            val numEnd = accountNo.substring(accountNo.length - 4)
            findViewById<TextView>(R.id.tvCardNum).text = UIUtils.getString(R.string.nomor_ekor) + numEnd
        }
        setBankIcon(list[0].cardName)
    }

    /**
     * The picked card is shown at once, then stored in bankList so the reload below keeps it
     * instead of data[0].
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == getBankRequestCode() && resultCode == Activity.RESULT_OK) {
            val bean = data!!.getSerializableExtra("Bankdata") as BankListDao.DataBean
            if (bean != null) {
                findViewById<LinearLayout>(R.id.ll_bank).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_no_bank_card).visibility = View.GONE
                findViewById<TextView>(R.id.tvBankName).text = "" + bean.cardName
                setBankIcon(bean.cardName)
                val accountNo = bean.accountNo
                if (accountNo != null && accountNo.length > 4) {
                    val numEnd = accountNo.substring(accountNo.length - 4)
                    findViewById<TextView>(R.id.tvCardNum).text = UIUtils.getString(R.string.nomor_ekor) + numEnd
                }
                bankList.clear()
                bankList.add(bean)
                loadBankCardInfo()
            }
        }
    }

    /**
     * Closes the PIN-error tip dialog, if one was ever made, together with the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        closeDialog()

    }

    /**
     * BankCardImageUtil is created on first use and reused, and it maps the card name to an icon
     * resource.
     */
    fun setBankIcon(bankName: String) {
        if (util == null) {
            util = BankCardImageUtil()
        }
        findViewById<ImageView>(R.id.bank_icon).setImageResource(util!!.getBankImage(bankName))
    }

    fun showTipDialog(response: PassWordErrorDao) {
        if (showDialog == null) showDialog = ShowDialog()
        // response.data is turned into a string and placed into the check_pay_pw_tip resource
        // text.
        var content = getString(R.string.check_pay_pw_tip, "" + response.data)
        showDialog!!.showmTipDialog(this, R.drawable.remind_img, content)
    }

}
