/*
 * Shows a tab whose one button opens StartCertificationActivity through the host MainActivity.
 */
package com.bellevel.tu.fragment

import android.widget.Button

import com.bellevel.tu.R
import com.bellevel.tu.activity.MainActivity
import com.bellevel.tu.activity.StartCertificationActivity
import com.bellevel.tu.base.BaseFragment

class HomepageSeven : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.main_tab2_7

    override fun initListener() {
        super.initListener()
        // activity is cast to MainActivity on each click, so the tab throws in any other host.
        view!!.findViewById<Button>(R.id.btn).setOnClickListener {
            (activity as MainActivity).let { mainActivity ->
                mainActivity.jumpToActivity(
                    StartCertificationActivity::class.java
                )
            }
        }
    }
}
