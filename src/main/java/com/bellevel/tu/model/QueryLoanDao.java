/*
 * Server answer for the loan query. data holds a fixed limit, the loan products with their term,
 * fees, interest and pay date, and the user's payout card. Prices and fees are ints and payDate is
 * a string, so any formatting is left to the screens. The nested types are plain holders; apart
 * from the card constructor, none of them has any logic.
 */
package com.bellevel.tu.model;

import java.util.List;

public class QueryLoanDao extends BaseDao {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public int fixedLimit;
        /**
         * Loan products (term and repayment type); the screens read the first entry.
         */
        public List<ClsPricesBean> clsPrices;
        /**
         * Payout card; null when the user has none.
         */
        public BankCardBean bankCard;

        public static class ClsPricesBean {
            public int termDay;
            /**
             * "AP", "API" or "OPI".
             */
            public String principalType;
            public int totalFee;
            public int platformServiceFee;
            public int totalInterest;
            public String payDate;
        }

        public static class BankCardBean {
            /**
             * 0 means no card.
             */
            public int bcId;
            public String cardName;
            public String accountNo;

            public BankCardBean() {
            }

            /**
             * Keeps only bcId, cardName and accountNo; every other argument is accepted and
             * dropped, so custId, cardNo and the rest are not kept on the card.
             */
            public BankCardBean(int bcId, String custId, String cardNo, String cardTyp, Object merchantNo, String creator,
                                String updator, Object createtime, Object updatetime, int delStatus, String cardName, String accountNo) {
                this.bcId = bcId;
                this.cardName = cardName;
                this.accountNo = accountNo;
            }
        }
    }
}
