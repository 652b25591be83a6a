/*
 * Answer of getInstalOrder. It holds the amount due, the loan status, unpaySize and the active
 * payment code if there is one. expireTime is epoch milliseconds in a long, so it compares
 * directly with System.currentTimeMillis().
 */
package com.bellevel.tu.model;

public class InstalOrderDao extends BaseDao {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Amount due now.
         */
        public int cashLoanAmount;
        public String loanStatus;
        /**
         * Last payment code issued, null when none is active.
         */
        public PaymentCodeBean paymentCode;
        public int unpaySize;

        public int getCashLoanAmount() {
            return cashLoanAmount;
        }

        public static class PaymentCodeBean {
            public String bankName;
            /**
             * "OTC" or "ATM".
             */
            public String paymentType;
            /**
             * The field name keeps the underscore as it stands.
             */
            public String payment_code;
            /**
             * Epoch milliseconds.
             */
            public long expireTime;
        }
    }
}
