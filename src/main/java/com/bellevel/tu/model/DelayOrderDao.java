/*
 * Answer of queryDelayOrder. data holds the extension fee and total, and the order as the
 * extension would leave it, with its trial repayment rows. Every amount is an int, and payDate is
 * a yyyyMMdd number.
 */
package com.bellevel.tu.model;

import java.util.List;

public class DelayOrderDao extends BaseDao {

    public DataBean data;

    public static class DataBean {
        /**
         * Fee for the extension.
         */
        public int delayPayFee;
        public int totalAmount;
        public TrialOrderInfoBean trialOrderInfo;

        public static class TrialOrderInfoBean {
            public String serialNo;
            public String principalType;
            public int delayOrderAmt;
            public List<TrialRepayPlanListBean> trialRepayPlanList;

            /**
             * One trial row, holding both the planned principal and the actually paid principal.
             */
            public static class TrialRepayPlanListBean {
                public int payPrincipalAmt;
                public int actualPayPrincipalAmt;
                /**
                 * yyyyMMdd.
                 */
                public int payDate;
            }
        }
    }
}
