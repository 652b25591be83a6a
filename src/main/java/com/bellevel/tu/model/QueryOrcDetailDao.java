/*
 * Server answer whose data wraps a second data object holding a name and an idNumber.
 */
package com.bellevel.tu.model;

public class QueryOrcDetailDao extends BaseDao {

    public DataBeanX data;

    public static class DataBeanX {
        public DataBean data;

        public static class DataBean {
            public String name;
            public String idNumber;
        }
    }
}
