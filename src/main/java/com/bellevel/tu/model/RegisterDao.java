package com.bellevel.tu.model;

/**
 * The register answer carries the same login data as LoginDao.
 */
public class RegisterDao extends LoginDao {
}
