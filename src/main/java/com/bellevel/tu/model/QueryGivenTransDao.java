/*
 * Server answer listing transactions. Each DataBean carries a status string, an int amount and two
 * epoch-millisecond times, and getters expose all of them for list screens.
 */
package com.bellevel.tu.model;

import java.util.List;

public class QueryGivenTransDao extends BaseDao {

    public List<DataBean> data;

    public static class DataBean {
        public String transStatus;
        /**
         * Epoch milliseconds, like updateDate.
         */
        public long createTime;
        public long updateDate;
        public int amount;

        public String getTransStatus() {
            return transStatus;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getUpdateDate() {
            return updateDate;
        }

        public int getAmount() {
            return amount;
        }
    }
}
