/*
 * Callback that receives the entered password as one string.
 */
package com.bellevel.tu.widget;

/**
 * Called by PasswordInputView once six digits are entered.
 */
public interface OnPwdInputListener {
    void onInputFinished(String pwd);
}
