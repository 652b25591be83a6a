/*
 * Answer of checkLoginPwd. data is an int field, so it stays 0 when the answer leaves it out.
 */
package com.bellevel.tu.model;

public class CheckLoginPwdDao extends BaseDao {

    /**
     * Attempts count shown when the password is wrong.
     */
    public int data;
}
