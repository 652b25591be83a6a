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

        public String getLoanStatus() {
            return loanStatus;
        }

        public PaymentCodeBean getPaymentCode() {
            return paymentCode;
        }

        public int getUnpaySize() {
            return unpaySize;
        }

        public static class PaymentCodeBean {
            public String bankName;
            /**
             * "OTC" or "ATM".
             */
            public String paymentType;
            public String payment_code;
            /**
             * Epoch milliseconds.
             */
            public long expireTime;

            public String getBankName() {
                return bankName;
            }

            public String getPaymentType() {
                return paymentType;
            }

            public String getPayment_code() {
                return payment_code;
            }

            public long getExpireTime() {
                return expireTime;
            }
        }
    }
}
