/*
 * Server answer that adds no fields of its own to BaseDao.
 */
package com.bellevel.tu.model;

public class SaveUserBankDao extends BaseDao {
}
