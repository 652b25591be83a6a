package com.bellevel.tu.model;

public class QueryOrcDetailDao extends BaseDao {

    public DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        public DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            public String name;
            public String idNumber;

            public String getName() {
                return name;
            }

            public String getIdNumber() {
                return idNumber;
            }
        }
    }
}
