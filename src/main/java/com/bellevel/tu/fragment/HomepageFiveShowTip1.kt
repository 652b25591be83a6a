/*
 * Bottom-button listener for ShowDialog whose two callbacks do nothing.
 */
package com.bellevel.tu.fragment

import com.bellevel.tu.dialog.ShowDialog

class HomepageFiveShowTip1() : ShowDialog.OnBottomClickListener {
    override fun positive() {
    }

    override fun negtive() {
    }
}
