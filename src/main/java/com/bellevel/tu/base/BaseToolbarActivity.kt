/*
 * The back button is wired before the subclass hooks run, so they see it in its final state.
 * isToolbarCanBack decides whether it shows, and a tap finishes the activity.
 */
package com.bellevel.tu.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bellevel.tu.R

/**
 * Screen template: content from getLayoutId(), then initView, initData, initListener.
 * The toolbar (include_toolbar) is optional in a layout.
 */
abstract class BaseToolbarActivity : BaseActivity() {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // ?.let skips layouts that lack the toolbar instead of throwing.
        findViewById<View>(R.id.ivToolbarNavigation)?.let {
            it.visibility = if (isToolbarCanBack()) View.VISIBLE else View.GONE
            it.setOnClickListener { finish() }
        }
        initView()
        initData()
        initListener()
    }

    open fun isToolbarCanBack(): Boolean = true

    fun setToolbarTitle(title: String?) {
        // A null title shows empty text. Without the toolbar the call does nothing.
        findViewById<TextView>(R.id.tvToolbarTitle)?.text = title
    }

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}
}
