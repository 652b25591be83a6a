package com.bellevel.tu.model;

import java.util.List;

public class DelayOrderDao extends BaseDao {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Fee for the extension.
         */
        public int delayPayFee;
        public int totalAmount;
        public TrialOrderInfoBean trialOrderInfo;

        public int getDelayPayFee() {
            return delayPayFee;
        }

        public int getTotalAmount() {
            return totalAmount;
        }

        public TrialOrderInfoBean getTrialOrderInfo() {
            return trialOrderInfo;
        }

        public static class TrialOrderInfoBean {
            public String serialNo;
            public String principalType;
            public int delayOrderAmt;
            public List<TrialRepayPlanListBean> trialRepayPlanList;

            public String getSerialNo() {
                return serialNo;
            }

            public String getPrincipalType() {
                return principalType;
            }

            public int getDelayOrderAmt() {
                return delayOrderAmt;
            }

            public List<TrialRepayPlanListBean> getTrialRepayPlanList() {
                return trialRepayPlanList;
            }

            public static class TrialRepayPlanListBean {
                public int payPrincipalAmt;
                public int actualPayPrincipalAmt;
                /**
                 * yyyyMMdd.
                 */
                public int payDate;

                public int getPayPrincipalAmt() {
                    return payPrincipalAmt;
                }

                public int getActualPayPrincipalAmt() {
                    return actualPayPrincipalAmt;
                }

                public int getPayDate() {
                    return payDate;
                }
            }
        }
    }
}
