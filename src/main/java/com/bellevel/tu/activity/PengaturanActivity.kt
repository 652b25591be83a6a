/*
 * Settings screen that sets the toolbar title and routes the language and personal-information
 * entries to their own screens. The exit button asks for confirmation through a ShowDialog that is
 * created on the first tap and reused after that.
 */
package com.bellevel.tu.activity

import com.bellevel.tu.R
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.dialog.ShowDialog
import com.bellevel.tu.util.UIUtils

import kotlinx.android.synthetic.main.activity_pengaturan.*

class PengaturanActivity : BaseToolbarActivity() {

    override fun getLayoutId() = R.layout.activity_pengaturan

    override fun initView() {
        super.initView()
        val pengaturan = UIUtils.getString(R.string.pengaturan)
        setToolbarTitle(pengaturan)
    }

    private var dialog: ShowDialog? = null
    override fun initListener() {

        /**
         *选择语言
         * */
        oivLanguage.setOnClickListener {
            jumpToActivity(LanguageActivity::class.java)
        }
        /**
         *个人信息
         * */
        oivPersonalC.setOnClickListener {
            jumpToActivity(InformasiPribadiActivity::class.java)
        }
        /**
         *退出
         * */
        btnExit.setOnClickListener {
            if (dialog == null) {
                dialog = ShowDialog()
            }
            dialog?.showCustomDialog(this,
                    getString(R.string.tips), getString(R.string.login_out_tips),
                    UIUtils.getString(R.string.batal),
                    UIUtils.getString(R.string.ok),
                    object : ShowDialog.OnBottomClickListener {
                        override fun negtive() {
                        }

                        // Confirming starts MasukActivity with the task cleared and then finishes
                        // this screen; cancelling does nothing in this listener.
                        override fun positive() {
                            jumpToActivityAndClearTask(MasukActivity::class.java)
                            finish()
                        }

                    })
        }

    }

}
