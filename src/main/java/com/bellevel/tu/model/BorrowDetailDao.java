package com.bellevel.tu.model;

import java.util.List;

public class BorrowDetailDao extends BaseDao {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public OrderInfoBean orderInfo;
        public List<RepayPlanListBean> repayPlanList;

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public List<RepayPlanListBean> getRepayPlanList() {
            return repayPlanList;
        }

        public static class OrderInfoBean {
            public int interest;
            public int overduePenalty;
            public int overdueManagementFee;
            public int transferServiceFee;
            public int riskApprovalFee;
            public int platformServiceFee;
            public TrialOrderInfoBean trialOrderInfo;

            public int getInterest() {
                return interest;
            }

            public int getOverduePenalty() {
                return overduePenalty;
            }

            public int getOverdueManagementFee() {
                return overdueManagementFee;
            }

            public int getTransferServiceFee() {
                return transferServiceFee;
            }

            public int getRiskApprovalFee() {
                return riskApprovalFee;
            }

            public int getPlatformServiceFee() {
                return platformServiceFee;
            }

            public TrialOrderInfoBean getTrialOrderInfo() {
                return trialOrderInfo;
            }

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

                public String getDelayStatus() {
                    return delayStatus;
                }

                public String getSerialNo() {
                    return serialNo;
                }

                public String getLoanStatus() {
                    return loanStatus;
                }

                public int getTotalAmt() {
                    return totalAmt;
                }

                public int getNormalBalance() {
                    return normalBalance;
                }

                public int getLoanDate() {
                    return loanDate;
                }

                public String getLoanUse() {
                    return loanUse;
                }

                public String getPrincipalType() {
                    return principalType;
                }

                public TransActionBean getTransAction() {
                    return transAction;
                }

                public static class TransActionBean {
                    public String bankCardId;
                    public String bankName;
                    public String transDesc;

                    public String getBankCardId() {
                        return bankCardId;
                    }

                    public String getBankName() {
                        return bankName;
                    }

                    public String getTransDesc() {
                        return transDesc;
                    }
                }
            }
        }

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
