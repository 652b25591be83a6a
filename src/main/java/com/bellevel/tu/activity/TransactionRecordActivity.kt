/*
 * Builds a two-tab pager of TransactionRecordFragment pages titled by the riwayat_pinjaman and
 * repayment_record strings. Each fragment gets a "type" argument equal to its tab index as a
 * string, "0" or "1". WalletCurrencyAdapter pages the fragments, and setupWithViewPager links the
 * TabLayout to the ViewPager before the page at position is selected.
 */
package com.bellevel.tu.activity

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager

import com.bellevel.tu.R
import com.bellevel.tu.adapter.WalletCurrencyAdapter
import com.bellevel.tu.base.BaseToolbarActivity
import com.bellevel.tu.base.BaseFragment
import com.bellevel.tu.fragment.TransactionRecordFragment
import com.bellevel.tu.util.UIUtils

import java.util.ArrayList

@Suppress("NAME_SHADOWING")
class TransactionRecordActivity : BaseToolbarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_transaction_record
    }

    /**
     * After the loop, this holds only the last fragment created; every page is kept in fragments.
     */
    internal var fragment: TransactionRecordFragment? = null
    /**
     * Index of the page to open. The value -1 is turned into 0 before the page is selected.
     */
    internal var position = 0
    val fragments = ArrayList<BaseFragment>()

    override fun initData() {
        super.initData()
        val titles = ArrayList<String>()
        titles.add(getString(R.string.riwayat_pinjaman))
        titles.add(getString(R.string.repayment_record))

        // The fragment's "type" comes from the loop index, so the order of titles decides which
        // fragment gets "0" and which gets "1".
        for (i in titles.indices) {
            findViewById<TabLayout>(R.id.tab_layout).addTab(findViewById<TabLayout>(R.id.tab_layout).newTab().setText(titles[i]))
            fragment = TransactionRecordFragment()
            val taskBundle = Bundle()
            taskBundle.putString("type", "" + i)
            fragment!!.setArguments(taskBundle)
            fragments.add(fragment!!)
        }
        val adapter = WalletCurrencyAdapter(supportFragmentManager, fragments, titles)
        findViewById<ViewPager>(R.id.vpage).adapter = adapter
        // setupWithViewPager rebuilds the tabs from the pager adapter, so the tabs added in the
        // loop are replaced by the adapter's pages.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.vpage))
        if (position == -1) {
            position = 0
        }
        // Setting currentItem after linking the tabs also moves the tab selection to the same
        // page.
        findViewById<ViewPager>(R.id.vpage).currentItem = position

    }
    override fun initView() {
        super.initView()
        val title = UIUtils.getString(R.string.tagihan_saya)
        setToolbarTitle(title)
    }
}
