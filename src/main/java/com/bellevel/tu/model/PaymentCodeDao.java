/*
 * Answer of getPaymentCode: the code in payment_code and its expiry as epoch milliseconds.
 * InstalOrderDao.PaymentCodeBean carries the same two fields plus bank and type.
 */
package com.bellevel.tu.model;

public class PaymentCodeDao extends BaseDao {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String payment_code;
        /**
         * Epoch milliseconds.
         */
        public long expireTime;

        public String getPayment_code() {
            return payment_code;
        }
    }
}
