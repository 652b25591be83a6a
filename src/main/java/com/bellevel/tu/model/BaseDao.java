/*
 * Base of the answer models, which add their own data field. code and msg can also be read through
 * getters.
 */
package com.bellevel.tu.model;

/**
 * Server answer carrying only a result code and a message.
 */
public class BaseDao {

    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
