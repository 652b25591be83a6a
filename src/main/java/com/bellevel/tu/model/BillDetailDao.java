/*
 * Holds a response with a numeric code, a message and one DataBean, which carries double balances
 * and fees, status strings, one TransActionBean and a list of TrialRepayPlanListBean rows. Every
 * field is public and also has a plain getter and setter with the same effect. Unlike BankListDao,
 * none of these classes is Serializable, and none declares a constructor, so each starts at Java
 * defaults: 0 or 0.0 for numbers, null for references.
 */
package com.bellevel.tu.model;

import java.util.List;

public class BillDetailDao {

    public int code;
    /**
     * Null until set; getData returns this same DataBean, so reading its fields needs a null check
     * first.
     */
    public DataBean data;
    public String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static, so it can be created on its own with new BillDetailDao.DataBean() and holds no link
     * to an outer instance.
     */
    public static class DataBean {

        /**
         * Stored as double, which keeps binary fractions: adding 0.1 and 0.2 gives
         * 0.30000000000000004, so sums of these fields carry such tails unless rounded.
         */
        public double accrueInteAmt;
        /**
         * Object-typed, unlike the double fields beside it: it holds whatever was assigned, and a
         * caller must check its runtime type before casting, or a ClassCastException follows.
         */
        public Object delayOrderAmt;
        public String delayStatus;
        public double fineInteBalance;
        /**
         * Object, so its form is whatever was assigned; null until set.
         */
        public Object finishDate;
        /**
         * An int, so it stays 0 when never set and cannot hold a value above 2147483647.
         */
        public int loanDate;
        public String loanStatus;
        public String loanUse;
        public double normalBalance;
        public double normalInteBalance;
        public double odInteBalance;
        public String orderStatus;
        public String origOrderNo;
        /**
         * Kept as a String while other amounts are double, so arithmetic needs parsing first, e.g.
         * Double.parseDouble("0.5") yields 0.5; a null value throws NullPointerException and
         * non-numeric text throws NumberFormatException.
         */
        public String overDueManagerRate;
        public double overdueBalance;
        public double oweOnetimeFee;
        public double owePeriodFee;
        public String principalType;
        public String serialNo;
        /**
         * A double here, while TrialRepayPlanListBean.totalAmt of the same name is Object, so code
         * moving a value between the two must convert it rather than assign it.
         */
        public double totalAmt;
        /**
         * Object like delayOrderAmt; null until set.
         */
        public Object totalDelayAmt;
        /**
         * Null until set, so getTransAction().getBankName() throws NullPointerException when no
         * transaction was assigned.
         */
        public TransActionBean transAction;
        public double transManagerFee;
        /**
         * Null until set; null and an empty list are separate states that a caller has to handle
         * apart.
         */
        public List<TrialRepayPlanListBean> trialRepayPlanList;

        public double getAccrueInteAmt() {
            return accrueInteAmt;
        }

        public void setAccrueInteAmt(double accrueInteAmt) {
            this.accrueInteAmt = accrueInteAmt;
        }

        public Object getDelayOrderAmt() {
            return delayOrderAmt;
        }

        public void setDelayOrderAmt(Object delayOrderAmt) {
            this.delayOrderAmt = delayOrderAmt;
        }

        public String getDelayStatus() {
            return delayStatus;
        }

        public void setDelayStatus(String delayStatus) {
            this.delayStatus = delayStatus;
        }

        public double getFineInteBalance() {
            return fineInteBalance;
        }

        public void setFineInteBalance(double fineInteBalance) {
            this.fineInteBalance = fineInteBalance;
        }

        public Object getFinishDate() {
            return finishDate;
        }

        public void setFinishDate(Object finishDate) {
            this.finishDate = finishDate;
        }

        public int getLoanDate() {
            return loanDate;
        }

        public void setLoanDate(int loanDate) {
            this.loanDate = loanDate;
        }

        public String getLoanStatus() {
            return loanStatus;
        }

        public void setLoanStatus(String loanStatus) {
            this.loanStatus = loanStatus;
        }

        public String getLoanUse() {
            return loanUse;
        }

        public void setLoanUse(String loanUse) {
            this.loanUse = loanUse;
        }

        public double getNormalBalance() {
            return normalBalance;
        }

        public void setNormalBalance(double normalBalance) {
            this.normalBalance = normalBalance;
        }

        public double getNormalInteBalance() {
            return normalInteBalance;
        }

        public void setNormalInteBalance(double normalInteBalance) {
            this.normalInteBalance = normalInteBalance;
        }

        public double getOdInteBalance() {
            return odInteBalance;
        }

        public void setOdInteBalance(double odInteBalance) {
            this.odInteBalance = odInteBalance;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrigOrderNo() {
            return origOrderNo;
        }

        public void setOrigOrderNo(String origOrderNo) {
            this.origOrderNo = origOrderNo;
        }

        public String getOverDueManagerRate() {
            return overDueManagerRate;
        }

        public void setOverDueManagerRate(String overDueManagerRate) {
            this.overDueManagerRate = overDueManagerRate;
        }

        public double getOverdueBalance() {
            return overdueBalance;
        }

        public void setOverdueBalance(double overdueBalance) {
            this.overdueBalance = overdueBalance;
        }

        public double getOweOnetimeFee() {
            return oweOnetimeFee;
        }

        public void setOweOnetimeFee(double oweOnetimeFee) {
            this.oweOnetimeFee = oweOnetimeFee;
        }

        public double getOwePeriodFee() {
            return owePeriodFee;
        }

        public void setOwePeriodFee(double owePeriodFee) {
            this.owePeriodFee = owePeriodFee;
        }

        public String getPrincipalType() {
            return principalType;
        }

        public void setPrincipalType(String principalType) {
            this.principalType = principalType;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public double getTotalAmt() {
            return totalAmt;
        }

        public void setTotalAmt(double totalAmt) {
            this.totalAmt = totalAmt;
        }

        public Object getTotalDelayAmt() {
            return totalDelayAmt;
        }

        public void setTotalDelayAmt(Object totalDelayAmt) {
            this.totalDelayAmt = totalDelayAmt;
        }

        public TransActionBean getTransAction() {
            return transAction;
        }

        public void setTransAction(TransActionBean transAction) {
            this.transAction = transAction;
        }

        public double getTransManagerFee() {
            return transManagerFee;
        }

        public void setTransManagerFee(double transManagerFee) {
            this.transManagerFee = transManagerFee;
        }

        /**
         * Returns the stored reference, not a copy, so removing a row through it changes this
         * DataBean.
         */
        public List<TrialRepayPlanListBean> getTrialRepayPlanList() {
            return trialRepayPlanList;
        }

        public void setTrialRepayPlanList(List<TrialRepayPlanListBean> trialRepayPlanList) {
            this.trialRepayPlanList = trialRepayPlanList;
        }

        /**
         * Static nested class whose only numeric field is transAmt; appointdate and tradeType are
         * Object, so their runtime type depends on what was assigned.
         */
        public static class TransActionBean {

            public Object appointdate;
            public String bankCardId;
            public String bankName;
            public String custNo;
            /**
             * Shares its name with DataBean.loanUse, but the two are separate fields and setting
             * one leaves the other unchanged.
             */
            public String loanUse;
            public String orderNo;
            public Object tradeType;
            /**
             * Defaults to 0.0, which cannot be told apart from an explicit zero once read back.
             */
            public double transAmt;
            public String transDesc;

            public Object getAppointdate() {
                return appointdate;
            }

            public void setAppointdate(Object appointdate) {
                this.appointdate = appointdate;
            }

            public String getBankCardId() {
                return bankCardId;
            }

            public void setBankCardId(String bankCardId) {
                this.bankCardId = bankCardId;
            }

            public String getBankName() {
                return bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public String getCustNo() {
                return custNo;
            }

            public void setCustNo(String custNo) {
                this.custNo = custNo;
            }

            public String getLoanUse() {
                return loanUse;
            }

            public void setLoanUse(String loanUse) {
                this.loanUse = loanUse;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public Object getTradeType() {
                return tradeType;
            }

            public void setTradeType(Object tradeType) {
                this.tradeType = tradeType;
            }

            public double getTransAmt() {
                return transAmt;
            }

            public void setTransAmt(double transAmt) {
                this.transAmt = transAmt;
            }

            public String getTransDesc() {
                return transDesc;
            }

            public void setTransDesc(String transDesc) {
                this.transDesc = transDesc;
            }
        }

        /**
         * Static nested class for one row of the list; with no constructor, a new row has 0.0
         * amounts, 0 for the int fields and null strings and Objects.
         */
        public static class TrialRepayPlanListBean {

            public double actualPayFineAmt;
            public double actualPayPrincipalAmt;
            public Object finishDate;
            /**
             * inteDate and payDate are int, so 0 is what an unset value reads as and anything
             * above 2147483647 cannot be stored.
             */
            public int inteDate;
            public String orderNo;
            public int payDate;
            public double payFineAmt;
            public double payPrincipalAmt;
            public String planStatus;
            public Object repayWay;
            /**
             * totalAmt and totalFee are Object here, while unpayAmt and unpayFee below are double,
             * so a sum across them needs a type check and conversion first.
             */
            public Object totalAmt;
            public Object totalFee;
            /**
             * Primitive double, so it can never be null; a row built without setting it reads 0.0.
             */
            public double unpayAmt;
            public double unpayFee;

            public double getActualPayFineAmt() {
                return actualPayFineAmt;
            }

            public void setActualPayFineAmt(double actualPayFineAmt) {
                this.actualPayFineAmt = actualPayFineAmt;
            }

            public double getActualPayPrincipalAmt() {
                return actualPayPrincipalAmt;
            }

            public void setActualPayPrincipalAmt(double actualPayPrincipalAmt) {
                this.actualPayPrincipalAmt = actualPayPrincipalAmt;
            }

            public Object getFinishDate() {
                return finishDate;
            }

            public void setFinishDate(Object finishDate) {
                this.finishDate = finishDate;
            }

            public int getInteDate() {
                return inteDate;
            }

            public void setInteDate(int inteDate) {
                this.inteDate = inteDate;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public int getPayDate() {
                return payDate;
            }

            public void setPayDate(int payDate) {
                this.payDate = payDate;
            }

            public double getPayFineAmt() {
                return payFineAmt;
            }

            public void setPayFineAmt(double payFineAmt) {
                this.payFineAmt = payFineAmt;
            }

            public double getPayPrincipalAmt() {
                return payPrincipalAmt;
            }

            public void setPayPrincipalAmt(double payPrincipalAmt) {
                this.payPrincipalAmt = payPrincipalAmt;
            }

            public String getPlanStatus() {
                return planStatus;
            }

            public void setPlanStatus(String planStatus) {
                this.planStatus = planStatus;
            }

            public Object getRepayWay() {
                return repayWay;
            }

            public void setRepayWay(Object repayWay) {
                this.repayWay = repayWay;
            }

            public Object getTotalAmt() {
                return totalAmt;
            }

            public void setTotalAmt(Object totalAmt) {
                this.totalAmt = totalAmt;
            }

            public Object getTotalFee() {
                return totalFee;
            }

            public void setTotalFee(Object totalFee) {
                this.totalFee = totalFee;
            }

            public double getUnpayAmt() {
                return unpayAmt;
            }

            public void setUnpayAmt(double unpayAmt) {
                this.unpayAmt = unpayAmt;
            }

            /**
             * Returns the stored double as is; nothing in this class rounds or scales any amount.
             */
            public double getUnpayFee() {
                return unpayFee;
            }

            public void setUnpayFee(double unpayFee) {
                this.unpayFee = unpayFee;
            }
        }
    }
}
