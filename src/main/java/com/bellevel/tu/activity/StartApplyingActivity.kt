/*
 * Runs the loan application screen. It loads the offered limit and term for the price option
 * picked by the "pos" extra, asks the server for a trial calculation of amounts, fees and due
 * date, and shows the bound bank card. Submitting needs a chosen loan purpose, a bank card with a
 * nonzero bcId and a checked agreement box. The button then opens a password pad; the pad input's
 * digest is verified, the FMAgent device fingerprint is posted, and the next screen opens with the
 * collected data. Fields such as loanData, loanUse, accountNo, bankId, blackBox, trialData and
 * borrowAgreement are shared state, filled by network callbacks, the bank picker result and the
 * purpose dialog, and read at submit time. Every server reply branches on AppConst codes:
 * CODE_1010 proceeds, CODE_1011 calls LoginOut, and most other codes show the reply message.
 */
package com.bellevel.tu.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import cn.tongdun.android.shell.FMAgent
import cn.tongdun.android.shell.inter.FMCallback
import com.bellevel.tu.R
import com.bellevel.tu.adapter.ListViewAdapter
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.BankListDao
import com.bellevel.tu.model.BorrowAgreementDao
import com.bellevel.tu.model.BorrowDetailDao
import com.bellevel.tu.model.PassWordErrorDao
import com.bellevel.tu.model.QueryLoanDao
import com.bellevel.tu.model.TrialDrawCashApply
import com.bellevel.tu.subscribe.Events
import com.bellevel.tu.subscribe.RxBus
import com.bellevel.tu.subscribe.event.BankCardEvent
import com.bellevel.tu.util.BankCardImageUtil
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.FormatUtils
import com.bellevel.tu.util.LogUtils
import com.bellevel.tu.util.MD5Util
import com.bellevel.tu.util.MPermissionUtils
import com.bellevel.tu.util.ScreenUtils
import com.bellevel.tu.util.ThreadPool
import com.bellevel.tu.util.TimeSet
import com.bellevel.tu.util.ToastUtils
import com.bellevel.tu.util.UIUtils
import com.bellevel.tu.widget.OnPwdInputListener
import com.bellevel.tu.widget.PasswordInputView
import com.trello.rxlifecycle.ActivityEvent
import com.zhy.autolayout.AutoLinearLayout
import kr.co.namee.permissiongen.PermissionFail
import kr.co.namee.permissiongen.PermissionGen
import kr.co.namee.permissiongen.PermissionSuccess
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * 立即贷款申请界面
 */
class StartApplyingActivity : BaseToolbarActivity() {
    /**
     * Created on first use by showTipDialog, reused for later wrong-password tips, and dismissed
     * by closeDialog when the activity is destroyed.
     */
    internal var showDialog: ShowDialog? = null
    /**
     * bcId of the current card, taken from the loan query or the bank picker result and forwarded
     * as "bankID".
     */
    private var bankId = 0
    /**
     * Reassigned to clsPrices[pos] each time submit passes the purpose check.
     */
    private var selectedPrice:QueryLoanDao.DataBean.ClsPricesBean ?= null //选中贷款期限天数和本金类型
    /**
     * Result of the trial calculation, forwarded to the next screen as "dataBean"; stays null
     * until that request returns CODE_1010 with data.
     */
    private var trialData : TrialDrawCashApply.DataBean? = null
    /**
     * Rebuilt each time the password pad finishes, so it reflects the card and price option at
     * submit time; forwarded as "borrowBean".
     */
    private var borrowAgreement : BorrowAgreementDao? = null
    /**
     * Filled asynchronously by the FMAgent callback and null until that callback has run;
     * syncBlackBox posts it and it is forwarded to the next screen.
     */
    private var blackBox:String? = null
    /**
     * Full account number of the current card; only its last four characters are displayed.
     */
    internal var accountNo:String? = null
    private var passwordInput:PasswordInputView? = null
    /**
     * Label of the purpose picked in the bottom dialog; submit refuses to continue while it is
     * null or empty.
     */
    internal var loanUse:String? = null
    internal var util : BankCardImageUtil? = null
    /**
     * Raw pad input kept for forwarding to the next screen; only its MD5 hex goes into the
     * verification request.
     */
    internal var password:String? = null
    /**
     * Index into loanData.clsPrices, read from the "pos" extra with 0 as default; every read uses
     * it unchecked, so it must be a valid index for the returned list.
     */
    private var pos = 0
    /**
     * Null until queryLoan answers CODE_1010 with data; while it is null the submit button does
     * nothing after the purpose check.
     */
    private var loanData: QueryLoanDao.DataBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_start_applying
    }


    /**
     * Sets the toolbar title, reads pos, subscribes to RxBus event 18 until DESTROY, then colors
     * the agreement text.
     */
    override fun initView() {
        super.initView()
        var title = UIUtils.getString(R.string.meminjam)
        setToolbarTitle(title)
        pos = intent.getIntExtra("pos", 0)
        //更换银行卡绑定事件
        RxBus.bindActivity(this).setEvent(18).setEndEvent(ActivityEvent.DESTROY).onNext(Action1<Events<*>> { events ->
            var bindbank = events.content as BankCardEvent
            // Only the literal cardNo "yes" counts as removal. The card row is hidden, and the
            // card is replaced by a placeholder whose bcId is 0, which the submit check treats as
            // no card.
            if ("yes" == bindbank.cardNo) {
                findViewById<LinearLayout>(R.id.ll_bank).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_no_bank_card).visibility = View.VISIBLE
                loanData!!.bankCard = QueryLoanDao.DataBean.BankCardBean(0, null, null, null, null, null, null, 0, 0, 0, null, null)
            }
        }).onError(Action1<Throwable> {  }).create()
        highlightServiceAgreement()
    }

    /**
     * Colors the last 29 characters of the agreement text with the accent color. For a
     * 40-character text, the span covers indices 11 to 40. The text must be at least 29 characters
     * long for this range to be valid.
     */
    fun highlightServiceAgreement() {
        val agreement = findViewById<TextView>(R.id.service_agreement).text.toString()
        val spannableBuilder = SpannableStringBuilder(agreement)
        val colorSpan = ForegroundColorSpan(UIUtils.getColor(R.color.color_FFFC520F))
        val styleSpan = UnderlineSpan()
        spannableBuilder.setSpan(colorSpan, findViewById<TextView>(R.id.service_agreement).text.length - 29, findViewById<TextView>(R.id.service_agreement).text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.service_agreement).text = spannableBuilder
    }


    /**
     * Requests location, phone state and storage permissions under request code 107, with the
     * outcome routed to MSuccess or MFail. The loan query starts immediately, without waiting for
     * the permission outcome.
     */
    override fun initData() {
        super.initData()
        /**
         * 适配android M，提前获取权限
         */
        PermissionGen.with(this)
                .addRequestCode(107)
                .permissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request()
        //贷款额度范围/贷款期限
        getLoanData()
    }


    override fun initListener() {
        super.initListener()

        //是否绑定银行卡
        findViewById<LinearLayout>(R.id.ll_bank).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v:View) {
                // Both card rows open the same picker with "from"="selectBank" and
                // bankRequestCode, so the chosen card comes back through onActivityResult.
                val intent = Intent(this@StartApplyingActivity, DaftarKartuBankActivity::class.java)
                intent.putExtra("from","selectBank")
                startActivityForResult(intent, getRequestCode())
            }
        })
        findViewById<LinearLayout>(R.id.ll_no_bank_card).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v:View) {
                val intent = Intent(this@StartApplyingActivity, DaftarKartuBankActivity::class.java)
                intent.putExtra("from","selectBank")
                startActivityForResult(intent, getRequestCode())
            }
        })

        //点击我同意/借录
        findViewById<Button>(R.id.btnNext).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v:View) {
                onButtonClick(v)
            }
            // Checks in order: purpose chosen, loan data loaded, then a real card (bcId not 0).
            // Only then does it log the confirm event and open the password pad.
            private  fun onButtonClick(view: View) {
                if (loanUse == null || loanUse!!.isEmpty()) {
                    ToastUtils.showErrorToast(this@StartApplyingActivity, getString(R.string.please_select_borrowing_purposes))
                    return
                }
                if (loanData != null) {
                    val bankCard = loanData!!.bankCard
                    // Captured before the card check, so it is updated even when submit is then
                    // refused for a missing card.
                    selectedPrice = loanData!!.clsPrices[pos]
                    // bcId 0 is also what the RxBus removal handler stores, so a removed card
                    // blocks submission here.
                    if (bankCard == null || bankCard.bcId == 0) {
                        ToastUtils.showErrorToast(this@StartApplyingActivity, getString(R.string.silakan_pilih_akun))
                        return
                    }
                    FirebaseLogUtils.getInstance().logConfinBorrow()
                    //密码弹窗
                    passwordInput = PasswordInputView(this@StartApplyingActivity)
                    passwordInput!!.setOnPwdInputListener(object:OnPwdInputListener{
                        override fun onInputFinished(pwd: String?) {
                            password = pwd
                            passwordInput!!.dismissDialog()
                            borrowAgreement = buildBorrowAgreement()
                            checkPayPassWord(password)
                        }

                    })
                }
            }
        })

        //是否同意服务条款
        findViewById<CheckBox>(R.id.cb_service_agreement).setOnCheckedChangeListener(object:CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // The submit button's enabled state mirrors the agreement checkbox; before the
                // first toggle it keeps the state set by the layout.
                findViewById<Button>(R.id.btnNext).isEnabled = isChecked
            }
        })
        findViewById<TextView>(R.id.service_agreement).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v:View) {
                // Builds the agreement from the current state each time, so the terms page shows
                // the card and price option selected right now.
                val borrowBean = buildBorrowAgreement()
                val intent = Intent(this@StartApplyingActivity, WebViewActivity::class.java)
                intent.putExtra("url", AppConst.WEB_URL + "static/borrow_agreement.html")
                intent.putExtra("title", "Gunakan Panduan")
                intent.putExtra("borrowBean", borrowBean)
                jumpToActivity(intent)
            }
        })
        findViewById<AutoLinearLayout>(R.id.ll_loanuse).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view:View) {
                // Opens the purpose picker; its choice is the only way loanUse gets set.
                showUseRangePop()
            }
        })
    }

    /**
     * 黑匣子
     */
    fun BlackBox() {
        // Runs on ThreadPool: initializes FMAgent in production mode with a domain option and a
        // 5120 blackbox size limit, and the callback stores the result in blackBox. Both the 107
        // success path and the recheck paths can call this.
        ThreadPool.getInstance().execute { val options = HashMap<String, Any>()
            options[FMAgent.OPTION_DOMAIN] ="https://idfp.tongdun.net"
            options[FMAgent.OPTION_BLACKBOX_MAXSIZE] = 5120
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, options, FMCallback { blackBoxResult -> blackBox = blackBoxResult })  //初始化SDK，并设置回调函数
        }
    }

    /**
     * Reached when request 107 fails. Granted permissions start BlackBox, the rationale case shows
     * the settings dialog, and the never-ask case requests locationStoragePermissions again under
     * code 3.
     */
    fun checkPermissions() {
        MPermissionUtils.verifyPermissions(this, MPermissionUtils.locationStoragePermissions, object : MPermissionUtils.PermissionCheckCallBack {
            override fun onAllGranted() {
                //权限已同意才能执行后续操作
                BlackBox()
            }

            override fun onShowRationale(vararg permission: String) {
                showToAppSettingDialog(this@StartApplyingActivity)
            }

            override fun onNeverAskAgain(vararg permission: String) {
                MPermissionUtils.requestPermissions(this@StartApplyingActivity, MPermissionUtils.locationStoragePermissions, 3)
            }
        })
    }

    /**
     * M 权限请求回来
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions:Array<String> , grantResults: IntArray) {
        // The code 3 recheck ends with BlackBox when granted and with the settings dialog on both
        // denial outcomes, so it never issues another request.
        if (requestCode == 3) {
            MPermissionUtils.checkPermissions(this, MPermissionUtils.locationStoragePermissions, object : MPermissionUtils.PermissionCheckCallBack {
                override fun onAllGranted() {
                    BlackBox()
                }

                override fun onShowRationale(vararg permission: String) {
                    showToAppSettingDialog(this@StartApplyingActivity)
                }

                override fun onNeverAskAgain(vararg permission: String) {
                    showToAppSettingDialog(this@StartApplyingActivity)
                }
            })
        }
        // Every result, including code 3, is also passed to PermissionGen, which dispatches code
        // 107 results to MSuccess or MFail.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * M 权限请求回来
     */
    @PermissionSuccess(requestCode = 107)
    fun MSuccess() {
        // Permissions for request 107 were granted, so fingerprint collection can start.
        BlackBox()
    }

    /**
     * M 权限请求回来
     */
    @PermissionFail(requestCode = 107)
    private fun MFail() {
        // Falls back to the MPermissionUtils check flow.
        checkPermissions()
    }

    /**
     * 查询申请贷款额度范围/贷款期限
     */
    fun getLoanData() {
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val map = HashMap<String, Any>()
        // Sent as the fixed value "1" regardless of the purpose the user picks.
        map["loanUse"] = "1"
        ApiRetrofit.getInstance().queryLoan(token, map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Action1<QueryLoanDao>{ response ->
                    hideWaitingDialog()
                    val code = response.code
                    if (response.code == AppConst.CODE_1010) {
                        if (response.data != null) {
                            loanData = response.data
                            // Shows fixedLimit in rupiah, and the term day of the selected price
                            // option with the "Hair" suffix.
                            findViewById<TextView>(R.id.tv_borrow_acount).text = FormatUtils.formatRupiah(loanData!!.fixedLimit)//贷款额度
                            findViewById<TextView>(R.id.tv_borrow_days).text = loanData!!.clsPrices[pos].termDay.toString() + "Hair"//贷款期限
                            LogUtils.d("获取数据成功 ")
                            // 初始化data
                            trialDrawCashApply(loanData, loanUse)
                            //有银行卡
                            val bankCard = loanData!!.bankCard
                            if (bankCard != null) {
                                findViewById<TextView>(R.id.tvBankName).text = "" + bankCard.cardName
                                accountNo = bankCard.accountNo//账号
                                bankId = bankCard.bcId
                                // Shows the last four characters, so "1234567890" displays "7890".
                                // An account number of four or fewer characters leaves tvCardNum
                                // unchanged.
                                if (accountNo != null && accountNo!!.length > 4) {
                                    val card = accountNo!!.substring(accountNo!!.length - 4)
                                    findViewById<TextView>(R.id.tvCardNum).text = UIUtils.getString(R.string.nomor_ekor) + card
                                }
                                // The card row is shown only when clsPrices is non-null; otherwise
                                // the rows keep their current visibility.
                                if (loanData!!.clsPrices != null) {
                                    findViewById<LinearLayout>(R.id.ll_bank).visibility = View.VISIBLE
                                    findViewById<LinearLayout>(R.id.ll_no_bank_card).visibility = View.GONE
                                }

                                setBankIcon(bankCard.cardName)
                            } else {
                                findViewById<LinearLayout>(R.id.ll_bank).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_no_bank_card).visibility = View.VISIBLE
                            }
                        } else {
                            // With no data the screen falls back to the no-card row and blanks
                            // every trial-result field.
                            findViewById<LinearLayout>(R.id.ll_bank).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_no_bank_card).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.loan_amount).text = ""
                            findViewById<TextView>(R.id.borrow_length).text = ""
                            findViewById<TextView>(R.id.repayment).text = ""
                            findViewById<TextView>(R.id.due_and_due).text = ""
                            findViewById<TextView>(R.id.transfer_service_fee).text = ""
                            findViewById<TextView>(R.id.repayment_date).text = ""
                        }
                    } else if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        UIUtils.showErrorToast(response.msg)
                    }
                }, Action1<Throwable> {
                    error -> mError(error)
                })
    }

    /**
     * 初始化申请试算
     */
    fun trialDrawCashApply(dataBean:QueryLoanDao.DataBean?, loanuse:String?) {
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val map = HashMap<String, Any>()
        map["loanUse"] = "1"
        // termCnt is always 1; termDay and principalType come from the price option at pos.
        map["termCnt"] = 1
        map["termDay"] = dataBean!!.clsPrices[pos].termDay
        val principalType = dataBean.clsPrices[pos].principalType
        map["principalType"] = principalType
        ApiRetrofit.getInstance().loadTrialDrawCash(token, map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Action1<TrialDrawCashApply> { bean ->
                    hideWaitingDialog()
                    val code = bean.code
                    if (bean.code == AppConst.CODE_1010) {
                        //申请试算
                        trialData = bean.data
                        if(trialData != null) {
                            // totalFee fills both the loan amount and the amount-due fields.
                            findViewById<TextView>(R.id.loan_amount).text = FormatUtils.formatRupiah(trialData!!.totalFee)// 放款金额
                            findViewById<TextView>(R.id.actual_amount).text = FormatUtils.formatRupiah(trialData!!.realArrivalFee)//实际到账金额
                            findViewById<TextView>(R.id.borrow_length).text = trialData!!.termDay.toString() + ""//借款期限
                            var montType = ""
                            if (trialData!!.principalType != null) {
                                // Maps the principalType codes API, OPI and AP to display strings;
                                // any other code, or null, shows an empty text.
                                when (trialData!!.principalType) {
                                    "API" -> montType = getString(R.string.type_api)
                                    "OPI" -> montType = getString(R.string.type_opi)
                                    "AP" -> montType = getString(R.string.type_ap)
                                }
                            }
                            findViewById<TextView>(R.id.repayment).text = montType//还款方式
                            findViewById<TextView>(R.id.due_and_due).text = FormatUtils.formatRupiah(trialData!!.totalFee) + ""//应还总额
                            findViewById<TextView>(R.id.transfer_service_fee).text = FormatUtils.formatRupiah(trialData!!.totalPayFee)//平台服务费
                            findViewById<TextView>(R.id.repayment_date).text = TimeSet.formatDateString(trialData!!.payDate)//最低还款日期
                        }
                    } else if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        UIUtils.showErrorToast(bean.msg)
                    }
                }, Action1<Throwable> {
                    error -> mError(error)
                })
    }

    /**
     * 提交黑匣子数据
     */
    fun syncBlackBox(blackBox:String?) {
        // Posts the fingerprint; if the FMAgent callback has not run yet, blackBox is still null
        // and null is sent, which the nullable map allows.
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val map = HashMap<String,Any?>()
        map["blackBox"] = blackBox
        ApiRetrofit.getInstance().loadBorrowDetail(token, map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Action1<BorrowDetailDao> { bean ->
                    hideWaitingDialog()
                    if (bean.code == AppConst.CODE_1010) {
                        // On success, the next screen receives the card, the password, the trial
                        // result, the agreement, the purpose, the account number and the blackBox
                        // field.
                        val intent = Intent(this@StartApplyingActivity, TungguActivity::class.java)
                        intent.putExtra("bankID", bankId)
                        intent.putExtra("password", password)
                        intent.putExtra("dataBean", trialData)
                        intent.putExtra("borrowBean", borrowAgreement)
                        intent.putExtra("loanUse", loanUse)
                        intent.putExtra("blackBox", this@StartApplyingActivity.blackBox)
                        intent.putExtra("accountNo", accountNo)
                        startActivity(intent)
                    } else if (bean.code == AppConst.CODE_1011) {
                        LoginOut()
                    } else if (bean.code == AppConst.CODE_1040) {

                        // CODE_1040 opens AplikasiGagalActivity with no extras.
                        val intent = Intent(this@StartApplyingActivity, AplikasiGagalActivity::class.java)
                        startActivity(intent)
                    } else {
                        UIUtils.showErrorToast(bean.msg)
                    }
                }, Action1<Throwable> {
                    error -> mError(error)
                })
    }
    /**
     * 构建同意协议参数
     */
    fun buildBorrowAgreement():BorrowAgreementDao {
        // Every field defaults to an empty string, so with no loan data the agreement holds only
        // the user and date values.
        var bankCardNo = ""
        var bankCardType = ""
        var points = ""
        var borrowDays = ""
        var repayDate = ""
        var dueAndDay = ""
        var interestAmount = ""
        var transferServiceFee = ""
        var orderNum = ""
        val borrowerName = UserCache.getCustName()
        val borrowDate = TimeSet.getToday()
        val borrowerCardNo = UserCache.getKtp()
        val borrowerPhoneNo = UserCache.getPhone()
        if (loanData != null) {
            if (loanData!!.bankCard != null) {
                bankCardType = loanData!!.bankCard.cardName
                bankCardNo = loanData!!.bankCard.accountNo
            }
            points = FormatUtils.formatRupiah(loanData!!.fixedLimit)
            borrowDays = loanData!!.clsPrices[pos].termDay.toString() + ""
            // The order number is a fixed prefix followed by the KTP number from UserCache.
            orderNum = "B9527002" + borrowerCardNo
            // Amounts come from the selected price option in loanData, not from the trial result.
            dueAndDay = FormatUtils.formatRupiah(loanData!!.clsPrices[pos].totalFee) + ""
            transferServiceFee = FormatUtils.formatRupiah(loanData!!.clsPrices[pos].platformServiceFee) + ""//平台服务费
            interestAmount = FormatUtils.formatRupiah(loanData!!.clsPrices[pos].totalInterest)
            repayDate = loanData!!.clsPrices[pos].payDate
        }
        // borrowDate and the same literal code each appear twice; the argument order must match
        // BorrowAgreementDao's constructor.
        return BorrowAgreementDao(orderNum,borrowerName,"L00118",borrowDate,borrowerCardNo, "L00118", borrowerPhoneNo, bankCardType, bankCardNo, points, borrowDays, borrowDate, repayDate, interestAmount, dueAndDay, transferServiceFee)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for bankRequestCode with RESULT_OK are handled; any other result leaves the
        // shown card unchanged.
        if (requestCode == bankRequestCode && resultCode == Activity.RESULT_OK) {
            val extras = data?.getSerializableExtra("Bankdata")
            val bean = extras as BankListDao.DataBean
            if (bean != null) {
                findViewById<LinearLayout>(R.id.ll_bank).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_no_bank_card).visibility = View.GONE
                findViewById<TextView>(R.id.tvBankName).text = "" + bean.cardName
                setBankIcon(bean.cardName)
                accountNo = bean.accountNo//账号
                // Same last-four display rule as in getLoanData.
                if (accountNo != null && accountNo!!.length > 4) {
                    val card = accountNo!!.substring(accountNo!!.length - 4)
                    findViewById<TextView>(R.id.tvCardNum).text = UIUtils.getString(R.string.nomor_ekor) + card
                }

                bankId = bean.bcId
                //银行卡信息
                loanData?.bankCard = QueryLoanDao.DataBean.BankCardBean(bean.bcId, bean.custId, bean.cardNo, bean.cardTyp, bean.merchantNo, bean.creator,
                        bean.updator, null, null, bean.delStatus, bean.cardName,bean.accountNo)
            }
        }
    }

    /**
     * 校验支付密码
     */
    fun checkPayPassWord(pwd:String?) {
        // Only the MD5 hex of the pad input is sent, under the key spelled "payPassward".
        val passwordMD5 = MD5Util.toMd5Hex(pwd)
        val token = UserCache.getToken()
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val map = HashMap<String, Any>()
        map["payPassward"] = passwordMD5!!
        ApiRetrofit.getInstance().verifyPassword(token, map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Action1<PassWordErrorDao> { bean ->
                    val code = bean.code
                    hideWaitingDialog()
                    // Success continues to syncBlackBox; CODE_1020 shows the wrong-password tip
                    // built from the reply's data.
                    if (code == AppConst.CODE_1010) {
                        FirebaseLogUtils.getInstance().logBorrowMoneyPasswordSuccess()
                        syncBlackBox(blackBox)
                    } else if (code == AppConst.CODE_1020) { //密码几次错误
                        FirebaseLogUtils.getInstance().logBorrowMoneyPasswordFail()
                        showTipDialog(bean)
                    } else if (code == AppConst.CODE_1011) {
                        LoginOut()
                    } else {
                        UIUtils.showErrorToast(bean.msg)
                    }
                }, Action1<Throwable> {
                    error -> mError(error)
                })
    }

    /**
     * 显示输入密码错误次数弹框提示
     */
    fun showTipDialog(response:PassWordErrorDao) {
        if (showDialog == null)
            showDialog = ShowDialog()
        // Inserts response.data as text into the check_pay_pw_tip format string.
        val content = getString(R.string.check_pay_pw_tip, "" + response.data)
        showDialog!!.showmTipDialog(this@StartApplyingActivity,
                R.drawable.remind_img,
                content)
    }
    /**
     * 显示贷款用途弹框
     */
    fun showUseRangePop() {
        // Builds a new bottom-sheet dialog on every call; nothing from earlier calls is reused.
        val useRangeDialog = Dialog(this, R.style.BottomDialog)
        val contentView = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_layout, null)
        val listview = contentView.findViewById<ListView>(R.id.lv)
        val title_tv = contentView.findViewById<TextView>(R.id.title_tv)
        val txt_cancel = contentView.findViewById<TextView>(R.id.txt_cancel)
        // Eight fixed purpose labels; the clicked position indexes this same list.
        val data = ArrayList<String>()
        data.add(getString(R.string.goods_consumptive_credit))
        data.add(getString(R.string.cover_debt))
        data.add(getString(R.string.venture_capital))
        data.add(getString(R.string.unexpected_costs_disaster))
        data.add(getString(R.string.holiday))
        data.add(getString(R.string.low_interest_rates))
        data.add(getString(R.string.cost_of_education))
        data.add(getString(R.string.etcetera))
        listview.adapter = ListViewAdapter(this@StartApplyingActivity, data)
        listview.onItemClickListener = object:AdapterView.OnItemClickListener{
            override fun onItemClick(parent:AdapterView<*>?, view:View?, position:Int, id:Long) {
                findViewById<TextView>(R.id.et_loanuse).text = data[position]
                // The label text itself becomes loanUse; it is forwarded as-is to the next screen.
                loanUse = data[position]
                if (useRangeDialog.isShowing) {
                    useRangeDialog.dismiss()
                }
            }
        }
        txt_cancel.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v:View) {
                if (useRangeDialog.isShowing) {
                    useRangeDialog.dismiss()
                }
            }
        })
        useRangeDialog.setContentView(contentView)
        // Read after setContentView, which attaches contentView and gives it margin layout params.
        // The width becomes the screen width minus 16 dp, with an 8 dp bottom margin.
        val params = contentView.layoutParams as ViewGroup.MarginLayoutParams
        params.width = resources.displayMetrics.widthPixels - ScreenUtils.dipToPx(16)
        params.bottomMargin = ScreenUtils.dipToPx(8)
        contentView.layoutParams = params
        useRangeDialog.setCanceledOnTouchOutside(true)
        useRangeDialog.window!!.setGravity(Gravity.BOTTOM)
        useRangeDialog.window!!.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        useRangeDialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any wrong-password tip still showing.
        closeDialog()
    }

    /**
     * 设置银行卡icon图片
     */
    fun setBankIcon(cardName:String) {
        // The image util is created once and reused.
        if (util == null) {
            util = BankCardImageUtil()
        }
        // Shows the drawable returned by getBankImage for the card name.
        findViewById<ImageView>(R.id.bank_icon).setImageResource(util!!.getBankImage(cardName))
    }

    fun closeDialog() {
        if (showDialog != null)
            showDialog!!.dismissDialog()
    }

    companion object {
        @JvmField
        var bankRequestCode=18
        fun getRequestCode():Int {
            return bankRequestCode
        }
    }
}
