/*
 * Server answer for the customer bonus query; data carries the bonus amounts as ints: total,
 * withdrawable, drawn, shared and the draw fee.
 */
package com.bellevel.tu.model;

import java.io.Serializable;

public class QueryCusBonusDao extends BaseDao {

    public DataBean data;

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
    }
}
