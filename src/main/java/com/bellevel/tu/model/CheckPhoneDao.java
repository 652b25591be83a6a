/*
 * Answer of checkPhone. Only BaseDao's code and msg carry the result.
 */
package com.bellevel.tu.model;

public class CheckPhoneDao extends BaseDao {
}
