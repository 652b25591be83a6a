/*
 * Shows the final outcome of an application, chosen by the integer code passed in the intent.
 * CODE_23 shows the success panel; any other value shows the fail panel and builds a
 * UserExtraInfoUtil. Each branch posts an AuthorizeEvent with "success" or "fail" on RxBus tag 22.
 * initData reads code, which initView fills in, so it relies on initView having run first. Every
 * key-down is consumed and the toolbar navigation is hidden, leaving btnreturn_to_home as the way
 * out.
 */
package com.bellevel.tu.activity

import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.bellevel.tu.R
import com.bellevel.tu.app.AppConst
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.subscribe.RxBus
import com.bellevel.tu.subscribe.event.AuthorizeEvent
import com.bellevel.tu.util.FirebaseLogUtils
import com.bellevel.tu.util.UIUtils
import com.bellevel.tu.util.UserExtraInfoUtil
import com.jaeger.library.StatusBarUtil

class FinalResultsActivity : BaseToolbarActivity() {

    /**
     * Stays 0 until initView reads the extra, and 0 is also what a missing extra gives.
     */
    internal var code: Int = 0

    /**
     * Returns true for every key, not just back, so no key-down event reaches the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_final_results
    }

    override fun initData() {
        super.initData()
        val ivToolbarNavigation = findViewById<LinearLayout>(R.id.ivToolbarNavigation)
        ivToolbarNavigation.visibility = View.GONE
        if (code == AppConst.CODE_23) {
            FirebaseLogUtils.getInstance().logApply7Success()
            setToolbarTitle(UIUtils.getString(R.string.berhasil))
            val ll_success = findViewById<LinearLayout>(R.id.ll_success)
            ll_success.visibility = View.VISIBLE
            val ll_fail = findViewById<LinearLayout>(R.id.ll_fail)
            ll_fail.visibility = View.GONE
            // Tag 22 and the event text are what subscribers to this outcome must match.
            RxBus.getInstance().post(22, AuthorizeEvent("success"))

        } else {
            FirebaseLogUtils.getInstance().logApply7Fail()
            val ll_success = findViewById<LinearLayout>(R.id.ll_success)
            ll_success.visibility = View.GONE
            val ll_fail = findViewById<LinearLayout>(R.id.ll_fail)
            ll_fail.visibility = View.VISIBLE
            setToolbarTitle(UIUtils.getString(R.string.sedang_ditinjau))
            RxBus.getInstance().post(22, AuthorizeEvent("fail"))

            // The instance is discarded at once, so only what its constructor does has any effect.
            UserExtraInfoUtil(baseContext)
        }

    }

    override fun initListener() {
        super.initListener()
        var btnreturn_to_home = findViewById<Button>(R.id.btnreturn_to_home)
        btnreturn_to_home.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                jumpToActivity(MainActivity::class.java)
            }

        })
    }

    override fun initView() {
        super.initView()
        StatusBarUtil.setColor(this, UIUtils.getColor(R.color.color_2c74e1), 1)
        // getIntExtra falls back to 0 when the caller put no "code".
        code = intent.getIntExtra("code", 0)


    }

}
