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

        public int getFixedLimit() {
            return fixedLimit;
        }

        public List<ClsPricesBean> getClsPrices() {
            return clsPrices;
        }

        public BankCardBean getBankCard() {
            return bankCard;
        }

        public void setBankCard(BankCardBean bankCard) {
            this.bankCard = bankCard;
        }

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

            public int getTermDay() {
                return termDay;
            }

            public String getPrincipalType() {
                return principalType;
            }

            public int getTotalFee() {
                return totalFee;
            }

            public int getPlatformServiceFee() {
                return platformServiceFee;
            }

            public int getTotalInterest() {
                return totalInterest;
            }

            public String getPayDate() {
                return payDate;
            }
        }

        public static class BankCardBean {
            /**
             * 0 means no card.
             */
            public int bcId;
            public String custId;
            public String cardNo;
            public String cardTyp;
            public Object merchantNo;
            public String creator;
            public String updator;
            public Object createtime;
            public Object updatetime;
            public int delStatus;
            public String cardName;
            public String accountNo;

            public BankCardBean() {
            }

            public BankCardBean(int bcId, String custId, String cardNo, String cardTyp, Object merchantNo, String creator,
                                String updator, Object createtime, Object updatetime, int delStatus, String cardName, String accountNo) {
                this.bcId = bcId;
                this.custId = custId;
                this.cardNo = cardNo;
                this.cardTyp = cardTyp;
                this.merchantNo = merchantNo;
                this.creator = creator;
                this.updator = updator;
                this.createtime = createtime;
                this.updatetime = updatetime;
                this.delStatus = delStatus;
                this.cardName = cardName;
                this.accountNo = accountNo;
            }

            public int getBcId() {
                return bcId;
            }

            public String getCardName() {
                return cardName;
            }

            public String getAccountNo() {
                return accountNo;
            }
        }
    }
}
