/*
 * Server answer for checking a code; it declares nothing beyond BaseDao.
 */
package com.bellevel.tu.model;

public class VerifyCodeDao extends BaseDao {
}
