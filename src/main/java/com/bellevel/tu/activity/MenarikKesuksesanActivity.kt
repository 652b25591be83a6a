/*
 * Shows the result screen after a withdrawal, using the bonus record and bank account passed in
 * the starting intent. initView reads both extras and fills the amount, fee, net amount and masked
 * bank-account labels, and the back-home button simply finishes the activity.
 */
package com.bellevel.tu.activity

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bellevel.tu.R
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.model.BankListDao
import com.bellevel.tu.model.QueryCusBonusDao
import com.bellevel.tu.util.FormatUtils
import com.bellevel.tu.util.UIUtils

class MenarikKesuksesanActivity : BaseToolbarActivity() {

    internal var bean: QueryCusBonusDao.DataBean? = null
    internal var bank: BankListDao.DataBean? = null

    override fun initListener() {
        super.initListener()
        findViewById<Button>(R.id.btn_back_home).setOnClickListener(View.OnClickListener {
            finish()
        })
    }

    override fun initView() {
        super.initView()
        setToolbarTitle("Tarik Uang")
        bean = intent.getSerializableExtra("bean") as QueryCusBonusDao.DataBean
        bank = intent.getSerializableExtra("WithdrawBank") as BankListDao.DataBean

        if (bean != null) {
            findViewById<TextView>(R.id.withdraw_money).text = FormatUtils.formatRupiah(bean!!.effectivePrice)
            findViewById<TextView>(R.id.channel_fee).text = FormatUtils.formatRupiah(bean!!.drawFee)
            // The net amount is the effective price minus the draw fee, so a price of 100000 with
            // a fee of 5000 shows 95000.
            findViewById<TextView>(R.id.actual_amount).text = FormatUtils.formatRupiah(bean!!.effectivePrice - bean!!.drawFee)
        }

        if (bank != null) {
            val bankCardNo = bank!!.accountNo
            // Only accounts longer than four characters are labelled. For "1234567890",
            // substring(6) keeps "7890", which is appended after the card name and the tail-number
            // text. A shorter or null account number leaves the bank label untouched.
            if (bankCardNo != null && bankCardNo.length > 4) {
                val withdrawNo = bankCardNo.substring(bankCardNo.length - 4)
                findViewById<TextView>(R.id.withdraw_bank).text = "${bank!!.cardName} ${UIUtils.getString(R.string.nomor_ekor)}$withdrawNo"
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_menarik_kesuksesan
}
