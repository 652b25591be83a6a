/*
 * Lets the user add a bank account, sending the account name, account number, bank name and the
 * chosen bank's value code to the saveUserBank API. On create, a confirmation dialog opens: one
 * button dismisses it and the other closes the screen. One TextWatcher and the agreement checkbox
 * listener call isFormValid to turn the add button on or off. Tapping the bank field starts
 * PilihBankActivity for a result, which fills the field, the icon and bankValue. Pressing the add
 * button runs stricter checks and then addCard, which finishes the screen on CODE_1010, logs out
 * on CODE_1011, and otherwise shows the server message.
 */
package com.bellevel.tu.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bellevel.tu.R
import com.bellevel.tu.api.ApiRetrofit
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.app.UserCache
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.model.SaveUserBankDao
import com.bellevel.tu.util.BankCardImageUtil
import com.bellevel.tu.util.UIUtils

import java.util.HashMap

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * tambah bank
 */
class TambahkanKartuActivity : BaseToolbarActivity() {

    /**
     * Created on first use in showAddCardDialog and reused after that. onDestroy dismisses it only
     * if it was ever created.
     */
    internal var showDialog: ShowDialog? = null

    /**
     * The bank picker is launched with requestCode, and onActivityResult compares against
     * getRequestCode(), so both read this one mutable value.
     */
    companion object {
        @JvmField
        var requestCode = 10001
        fun getRequestCode(): Int {
            return this.requestCode
        }
    }

    /**
     * Attached to both the account name and account number fields, so a change in either one
     * recomputes whether the add button is enabled.
     */
    internal var watcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            this@TambahkanKartuActivity.findViewById<Button>(R.id.add_card).isEnabled = isFormValid()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

     /**
      * Returns true only when the trimmed name and trimmed account number are both non-empty and
      * the agreement box is checked; for example, a name of "  " trims to length 0 and gives
      * false. The minimum account length and the bank name are checked only in the add button's
      * click handler.
      */
     fun isFormValid(): Boolean {
        val accountName = this@TambahkanKartuActivity.findViewById<TextView>(R.id.account_name).text.toString()
        val accountNameLen = accountName.trim().length

        val bankAccount = this@TambahkanKartuActivity.findViewById<EditText>(R.id.bank_account).text.toString()
        val bankAccountLen = bankAccount.trim().length

        return if (accountNameLen > 0 && bankAccountLen > 0 && this@TambahkanKartuActivity.findViewById<CheckBox>(R.id.cb_service_agreement).isChecked) true else false

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tambahkan_kartu
    }

    /**
     * The confirmation dialog is shown each time onCreate runs, including when the activity is
     * recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showAddCardDialog()
    }

    /**
     * 添加银行卡
     */
    fun addCard(mAccountName: String, mBankAccount: String, bankName: String, mCardName: String?) {
        // mCardName is bankValue. It stays null until the picker returns a BankValue extra, and
        // the map accepts null values.
        showWaitingDialog(UIUtils.getString(R.string.please_wait))
        val token = UserCache.getToken()
        val map = HashMap<String, Any?>()
        // 姓名
        map.put("customerName", mAccountName)
        // 银行账号
        map.put("accountNo", mBankAccount)
        // 银行名称
        map.put("bankName", bankName)
        map.put("cardName", mCardName)

        // The request runs on the IO scheduler and its callbacks run on the main thread, so they
        // can update views and call finish.
        ApiRetrofit.getInstance().saveUserBank(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<SaveUserBankDao> {
                    override fun call(dao: SaveUserBankDao) {
                        val code = dao.code
                        // The waiting dialog is hidden before branching, so it closes on success,
                        // on logout and on a server error message alike.
                        hideWaitingDialog()
                        when (code) {
                            AppConst.CODE_1010 -> {
                                finish()
                            }
                            AppConst.CODE_1011 -> {
                                LoginOut()
                            }
                            else -> {
                                UIUtils.showErrorToast(dao.msg)
                            }
                        }
                    }
                }, object : Action1<Throwable> {
                    override fun call(t: Throwable?) {
                        mError(t)
                    }
                })
    }

    /**
     * Created on the first call to setBankIcon and reused after that.
     */
    internal var util: BankCardImageUtil? = null

    /**
     * 显示银行图标
     */
    fun setBankIcon(mBankName: String?) {
        if (util == null) {
            util = BankCardImageUtil()
        }
        val bankIcon = this.findViewById<ImageView>(R.id.bank_icon)
        // The image resource is looked up from the bank name, which is null when the result Intent
        // had no BankName extra.
        val mipmap = util!!.getBankImage(mBankName)
        bankIcon.setImageResource(mipmap)
    }


    /**
     * 弹出是否添加银行卡提示
     */
    fun showAddCardDialog() {
        if (showDialog == null) {
            showDialog = ShowDialog()
        }
        showDialog!!.showCustomDialog(this@TambahkanKartuActivity, getString(R.string.masuk),
                getString(R.string.add_bank_card_tip), UIUtils.getString(R.string.batal), UIUtils.getString(R.string.konfirmasi),
                object : ShowDialog.OnBottomClickListener {
                    // Keeps the user on the screen by only closing the dialog.
                    override fun positive() {
                        showDialog!!.dismissDialog()
                    }

                    // Closes the add-card screen without sending anything.
                    override fun negtive() {
                        finish()
                    }
                })
    }

    /**
     * 设置点击事件
     */
    override fun initListener() {
        super.initListener()
        //账户名称
        this.findViewById<TextView>(R.id.account_name).addTextChangedListener(watcher)
        this.findViewById<EditText>(R.id.bank_account).addTextChangedListener(watcher)

        //账户名称输入框焦点改变
        this.findViewById<TextView>(R.id.account_name).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    findViewById<View>(R.id.vLineNA).setBackgroundColor(UIUtils.getColor(R.color.color_159eff))
                } else {
                    findViewById<View>(R.id.vLineNA).setBackgroundColor(UIUtils.getColor(R.color.line))
                }
            }
        }

        //输入框焦点改变
        this.findViewById<EditText>(R.id.bank_account).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    findViewById<View>(R.id.vLineAB).setBackgroundColor(UIUtils.getColor(R.color.color_159eff))
                } else {
                    findViewById<View>(R.id.vLineAB).setBackgroundColor(UIUtils.getColor(R.color.line))
                }
            }
        }

        //添加银行卡点击事件
        this@TambahkanKartuActivity.findViewById<Button>(R.id.add_card).setOnClickListener {
            // Values are trimmed before they are checked and sent, so the server never gets
            // leading or trailing spaces.
            val mAccountName = this@TambahkanKartuActivity.findViewById<TextView>(R.id.account_name).text.toString().trim()
            val mBankAccount = this@TambahkanKartuActivity.findViewById<EditText>(R.id.bank_account).text.toString().trim()
            val mBankName = this@TambahkanKartuActivity.findViewById<TextView>(R.id.et_open_bank).text.toString().trim()

            if (TextUtils.isEmpty(mAccountName)) {
                UIUtils.showErrorToast(UIUtils.getString(R.string.account_name_is_empty))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mBankAccount)) {
                UIUtils.showErrorToast(UIUtils.getString(R.string.bank_account_is_empty))
                return@setOnClickListener
            }
            // For example, "1234" is rejected. Because the filter in initData caps input at 20
            // characters, accepted account numbers are 5 to 20 characters after trimming.
            if (mBankAccount.length < 5) {
                UIUtils.showErrorToast(UIUtils.getString(R.string.bank_num_length))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mBankName)) {
                UIUtils.showErrorToast(UIUtils.getString(R.string.bank_name_is_empty))
                return@setOnClickListener
            }
            // The bank's value code from the picker goes in as the card name, alongside the
            // displayed bank name.
            addCard(mAccountName, mBankAccount, mBankName,bankValue)
        }
        //调用银行卡选择界面
        this@TambahkanKartuActivity.findViewById<TextView>(R.id.et_open_bank).setOnClickListener {
            val intent = Intent(this@TambahkanKartuActivity, PilihBankActivity::class.java)
            // The result comes back in onActivityResult, where it is matched against the same
            // companion requestCode.
            startActivityForResult(intent, requestCode)
        }
        // isFormValid already requires the box to be checked, so unchecking it always disables the
        // add button.
        findViewById<CheckBox>(R.id.cb_service_agreement).setOnCheckedChangeListener { _, isChecked ->
            this@TambahkanKartuActivity.findViewById<Button>(R.id.add_card).isEnabled = isChecked && isFormValid()
        }
    }

    /**
     * Value code of the bank chosen in the picker. It is set only in onActivityResult and later
     * passed to addCard.
     */
    private var bankValue: String? = null

    /**
     * 界面返回
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or mismatched results are ignored, so any earlier bank choice and icon stay as
        // they were.
        if (requestCode == getRequestCode() && resultCode == Activity.RESULT_OK) {
            val bankName = data?.getStringExtra("BankName")
            this.bankValue = data?.getStringExtra("BankValue")
            setBankIcon(bankName)
            // The bank name shown here is what the click handler later reads as mBankName, so an
            // empty name still blocks submission.
            findViewById<TextView>(R.id.et_open_bank).text = bankName
        }
    }

    override fun initData() {
        super.initData()
        setToolbarTitle("Nomor rekening")
        //设置用户账户名
        findViewById<TextView>(R.id.account_name).text = UserCache.getCustName()
        // Limits the account number to 20 characters and applies the emoji filter from
        // setEmojiFilter.
        findViewById<EditText>(R.id.bank_account).filters = arrayOf(InputFilter.LengthFilter(20),
                setEmojiFilter())
    }

    override fun onDestroy() {
        super.onDestroy()

        // The null check covers the case where the dialog was never created.
        if (showDialog != null) {
            showDialog!!.dismissDialog()
        }
    }
}
