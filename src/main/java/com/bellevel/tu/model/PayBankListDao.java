/*
 * Answer of queryPayBankList. Its data is a list of name and value pairs, not an object.
 */
package com.bellevel.tu.model;

import java.util.List;

public class PayBankListDao extends BaseDao {

    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public String value;
    }
}
