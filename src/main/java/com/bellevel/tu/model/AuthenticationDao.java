/*
 * Answer of getAuthentication. Its data is a status string, not an object.
 */
package com.bellevel.tu.model;

public class AuthenticationDao extends BaseDao {

    /**
     * Certification state: "0" not certified, "1" under review, "2" certified.
     */
    public String data;
}
