/*
 * Answer of getInvitationCode. InviteCodeDao belongs to queryInviteCode instead.
 */
package com.bellevel.tu.model;

public class InvitationCodeDao extends BaseDao {

    /**
     * The user's invitation code.
     */
    public String data;
}
