package com.bellevel.tu.model;

import java.io.Serializable;

public class QueryCusBonusDao extends BaseDao {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Passed on in Intents.
     */
    public static class DataBean implements Serializable {
        /**
         * Bonus that can be withdrawn.
         */
        public int effectivePrice;
        public int totalPrice;
        public int drawedPrice;
        public int shareAmount;
        public int drawFee;

        public int getEffectivePrice() {
            return effectivePrice;
        }

        public int getTotalPrice() {
            return totalPrice;
        }

        public int getDrawedPrice() {
            return drawedPrice;
        }

        public int getShareAmount() {
            return shareAmount;
        }

        public int getDrawFee() {
            return drawFee;
        }
    }
}
