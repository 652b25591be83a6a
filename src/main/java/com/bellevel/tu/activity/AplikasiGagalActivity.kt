package com.bellevel.tu.activity

import android.widget.Button
import com.bellevel.tu.R
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.util.UIUtils

/**
 * Shown when the server refuses the loan application (code 1040).
 */
class AplikasiGagalActivity : BaseToolbarActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_aplikasi_gagal
    }

    override fun initView() {
        super.initView()
        setToolbarTitle(UIUtils.getString(R.string.meminjam))
    }

    override fun initListener() {
        super.initListener()
        findViewById<Button>(R.id.btn_back_home).setOnClickListener {
            jumpToActivity(MainActivity::class.java)
            finish()
        }
    }
}
