/*
 * Server answer for sending a code; it has no fields beyond BaseDao's.
 */
package com.bellevel.tu.model;

public class SendCodeDao extends BaseDao {
}
