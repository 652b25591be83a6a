/*
 * Bottom-button listener for ShowDialog; both button callbacks are empty, so pressing either does
 * nothing.
 */
package com.bellevel.tu.fragment

import com.bellevel.tu.dialog.ShowDialog

/**
 * 分期4的提示弹框按钮监听
 */
class HomepageFourShowTip1() : ShowDialog.OnBottomClickListener {
    override fun positive() {
    }

    override fun negtive() {
    }
}
