/*
 * Answer model of getBorrowDetail and fetchBorrowDetail. It holds the order with its fee items,
 * plus the repayment plan as a list. Nested static classes follow the JSON nesting: data, then
 * orderInfo, then trialOrderInfo, then transAction. Amounts and dates are all int fields.
 */
package com.bellevel.tu.model;

import java.util.List;

public class BorrowDetailDao extends BaseDao {

    public DataBean data;

    public static class DataBean {
        public OrderInfoBean orderInfo;
        public List<RepayPlanListBean> repayPlanList;

        public static class OrderInfoBean {
            /**
             * Fee amounts are whole ints with no fractional part.
             */
            public int interest;
            public int overduePenalty;
            public int overdueManagementFee;
            public int transferServiceFee;
            public int riskApprovalFee;
            public int platformServiceFee;
            public TrialOrderInfoBean trialOrderInfo;

            public static class TrialOrderInfoBean {
                /**
                 * "00" when the order can be extended.
                 */
                public String delayStatus;
                public String serialNo;
                public String loanStatus;
                public int totalAmt;
                public int normalBalance;
                /**
                 * yyyyMMdd.
                 */
                public int loanDate;
                public String loanUse;
                public String principalType;
                public TransActionBean transAction;

                public static class TransActionBean {
                    public String bankCardId;
                    public String bankName;
                    public String transDesc;
                }
            }
        }

        /**
         * One row of the plan. Only this class has getters, and its fields stay public as well.
         */
        public static class RepayPlanListBean {
            /**
             * "00" unpaid, "01" paid.
             */
            public String planStatus;
            public int payFineAmt;
            /**
             * yyyyMMdd.
             */
            public int inteDate;
            public int payPrincipalAmt;
            public int totalFee;

            public String getPlanStatus() {
                return planStatus;
            }

            public int getPayFineAmt() {
                return payFineAmt;
            }

            public int getInteDate() {
                return inteDate;
            }

            public int getPayPrincipalAmt() {
                return payPrincipalAmt;
            }

            public int getTotalFee() {
                return totalFee;
            }
        }
    }
}
