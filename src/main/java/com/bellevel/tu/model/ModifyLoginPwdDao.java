/*
 * Answer of modifyLoginPwd. Success or failure is read from code and msg alone.
 */
package com.bellevel.tu.model;

public class ModifyLoginPwdDao extends BaseDao {
}
