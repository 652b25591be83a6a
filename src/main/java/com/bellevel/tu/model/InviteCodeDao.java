/*
 * Answer of queryInviteCode, carrying nothing beyond code and msg.
 */
package com.bellevel.tu.model;

public class InviteCodeDao extends BaseDao {
}
