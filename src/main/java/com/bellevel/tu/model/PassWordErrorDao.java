/*
 * Answer of verifyPassword and verifyPasswordWithParams. It has the same shape as
 * CheckLoginPwdDao.
 */
package com.bellevel.tu.model;

public class PassWordErrorDao extends BaseDao {

    /**
     * Attempts count shown when the password is wrong.
     */
    public int data;
}
