/*
 * Shows a fixed-title result screen built only from what the launching intent carries: five string
 * extras are copied into five text views, the toolbar navigation area is hidden and the back key
 * is blocked. The user leaves only through the two buttons. The first closes PerpanjanganActivity
 * through its static finishActivity, opens TagihanSayaActivity and finishes this screen. The
 * second opens MainActivity without calling finish here.
 */
package com.bellevel.tu.activity

import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.bellevel.tu.R
import com.bellevel.tu.base.BaseToolbarActivity

class EkstensiBerhasilActivity : BaseToolbarActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_ekstensi_berhasil
    }

    // The back key is swallowed on this screen
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) true else super.dispatchKeyEvent(event)
    }

    override fun initData() {
        super.initData()
        setToolbarTitle("Pembayaran ditangguhkan")
        val ivToolbarNavigation = findViewById<LinearLayout>(R.id.ivToolbarNavigation)
        ivToolbarNavigation.visibility = View.GONE
        // Any extra the caller did not put comes back null, and setting null as TextView text
        // shows an empty field.
        val amount = intent.getStringExtra("amount")
        val dayStr = intent.getStringExtra("dayStr")
        val delayPayFee = intent.getStringExtra("delayPayFee")
        val dueanddue = intent.getStringExtra("dueanddue")
        val repaymentdate = intent.getStringExtra("repaymentdate")
        val tvAmoun = findViewById<TextView>(R.id.tv_amount)
        val tvLength = findViewById<TextView>(R.id.tv_length)
        val shouldPayFee = findViewById<TextView>(R.id.should_still)
        val dueanddueT = findViewById<TextView>(R.id.due_and_due)
        val repaymentdateT = findViewById<TextView>(R.id.repayment_date)

        tvAmoun.text = amount
        tvLength.text = dayStr
        shouldPayFee.text = delayPayFee
        dueanddueT.text = dueanddue
        repaymentdateT.text = repaymentdate


    }

    override fun initListener() {
        super.initListener()
        val btn1 = findViewById<Button>(R.id.btn_1)
        btn1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Runs before the jump and before finish(), so the earlier PerpanjanganActivity is
                // closed along with this screen.
                PerpanjanganActivity.finishActivity()
                jumpToActivity(TagihanSayaActivity::class.java)
                finish()

            }

        })
        val btn2 = findViewById<Button>(R.id.btn_2)
        btn2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Unlike btn_1, neither finishActivity nor finish() is called on this path.
                jumpToActivity(MainActivity::class.java)
            }

        })
    }
}
