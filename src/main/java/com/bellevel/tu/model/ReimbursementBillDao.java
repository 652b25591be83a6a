/*
 * Holds a reply made of an int code, a text msg and a list of DataBean entries. Each entry carries
 * several int fee figures and one nested RecentBillBean with the amounts, counts, dates and
 * identifiers of a single bill. All three classes are plain holders: each field is public and also
 * has a getter/setter pair that reads or writes it directly, with no checks or conversions, so
 * both access paths see the same value. No method calls another and no order of calls is needed;
 * fields never set keep Java defaults, 0 for ints and null for references.
 */
package com.bellevel.tu.model;

import java.io.Serializable;
import java.util.List;

/**
 * The object graph runs from data to DataBean objects and on to a RecentBillBean, and each of
 * these nested classes also implements Serializable, so the whole graph can be written by Java
 * serialization. No serialVersionUID is declared, so the runtime derives one from the class shape,
 * and adding, removing or retyping a field changes it.
 */
public class ReimbursementBillDao implements Serializable {

    /**
     * Plain int with no range check; it reads 0 both when set to 0 and when never set, so the
     * field alone can't tell these apart.
     */
    public int code;
    /**
     * May be null, empty or hold duplicate entries, and nothing here guards against any of them,
     * so readers should check for null before iterating.
     */
    public List<DataBean> data;
    public String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference show up in
     * this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the given reference rather than a copy, so later changes to the caller's list are
     * visible here.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Each entry pairs its int fee figures with at most one RecentBillBean, which stays null
     * unless set.
     */
    public static class DataBean  implements Serializable {

        /**
         * The int fee fields hold whole numbers only, up to Integer.MAX_VALUE (2,147,483,647); any
         * int, negatives included, is stored as given.
         */
        public int interest;
        public int overdueManagementFee;
        public int overduePenalty;
        public int platformServiceFee;
        /**
         * The only nested object of an entry; getRecentBill returns null until setRecentBill is
         * called or the field is assigned.
         */
        public RecentBillBean recentBill;
        public int riskApprovalFee;
        public int transferServiceFee;

        public int getInterest() {
            return interest;
        }

        public void setInterest(int interest) {
            this.interest = interest;
        }

        public int getOverdueManagementFee() {
            return overdueManagementFee;
        }

        public void setOverdueManagementFee(int overdueManagementFee) {
            this.overdueManagementFee = overdueManagementFee;
        }

        public int getOverduePenalty() {
            return overduePenalty;
        }

        public void setOverduePenalty(int overduePenalty) {
            this.overduePenalty = overduePenalty;
        }

        public int getPlatformServiceFee() {
            return platformServiceFee;
        }

        public void setPlatformServiceFee(int platformServiceFee) {
            this.platformServiceFee = platformServiceFee;
        }

        public RecentBillBean getRecentBill() {
            return recentBill;
        }

        public void setRecentBill(RecentBillBean recentBill) {
            this.recentBill = recentBill;
        }

        public int getRiskApprovalFee() {
            return riskApprovalFee;
        }

        public void setRiskApprovalFee(int riskApprovalFee) {
            this.riskApprovalFee = riskApprovalFee;
        }

        public int getTransferServiceFee() {
            return transferServiceFee;
        }

        public void setTransferServiceFee(int transferServiceFee) {
            this.transferServiceFee = transferServiceFee;
        }

        /**
         * Mixes int amounts and counts, String identifiers and dates, and one untyped remark. The
         * surplus fields sit beside like-named counterparts, but no code here computes one from
         * another or keeps them consistent.
         */
        public static class RecentBillBean  implements Serializable{

            public int capitalAmt;
            /**
             * dueDays, installCnt and installTotalCnt are separate counts; nothing checks that
             * installCnt stays at or below installTotalCnt.
             */
            public int dueDays;
            public int fineAmt;
            public int installCnt;
            public int installTotalCnt;
            public int interestAmt;
            public int oneTimeFeeAmt;
            public String orderNo;
            public int periodFee;
            /**
             * Declared as Object, so any type can be stored and callers must check and cast before
             * use; the like-named field in SuccessRepayPlanDao.DataBean is a String.
             */
            public Object remark;
            public int repayAmt;
            /**
             * repayDate and transDate are kept as raw Strings; no format is parsed or validated
             * here.
             */
            public String repayDate;
            public int shouldRepayAmt;
            public int surplusCapitalAmt;
            public int surplusFineAmt;
            public int surplusInterestAmt;
            public int surplusOneTimeFeeAmt;
            public int surplusPeriodFee;
            public int surplusRepayAmt;
            public String transDate;
            public int waiveIntAmt;

            public int getCapitalAmt() {
                return capitalAmt;
            }

            public void setCapitalAmt(int capitalAmt) {
                this.capitalAmt = capitalAmt;
            }

            public int getDueDays() {
                return dueDays;
            }

            public void setDueDays(int dueDays) {
                this.dueDays = dueDays;
            }

            public int getFineAmt() {
                return fineAmt;
            }

            public void setFineAmt(int fineAmt) {
                this.fineAmt = fineAmt;
            }

            public int getInstallCnt() {
                return installCnt;
            }

            public void setInstallCnt(int installCnt) {
                this.installCnt = installCnt;
            }

            public int getInstallTotalCnt() {
                return installTotalCnt;
            }

            public void setInstallTotalCnt(int installTotalCnt) {
                this.installTotalCnt = installTotalCnt;
            }

            public int getInterestAmt() {
                return interestAmt;
            }

            public void setInterestAmt(int interestAmt) {
                this.interestAmt = interestAmt;
            }

            public int getOneTimeFeeAmt() {
                return oneTimeFeeAmt;
            }

            public void setOneTimeFeeAmt(int oneTimeFeeAmt) {
                this.oneTimeFeeAmt = oneTimeFeeAmt;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public int getPeriodFee() {
                return periodFee;
            }

            public void setPeriodFee(int periodFee) {
                this.periodFee = periodFee;
            }

            public Object getRemark() {
                return remark;
            }

            /**
             * Accepts any object, null included, with no type check.
             */
            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public int getRepayAmt() {
                return repayAmt;
            }

            public void setRepayAmt(int repayAmt) {
                this.repayAmt = repayAmt;
            }

            public String getRepayDate() {
                return repayDate;
            }

            public void setRepayDate(String repayDate) {
                this.repayDate = repayDate;
            }

            public int getShouldRepayAmt() {
                return shouldRepayAmt;
            }

            public void setShouldRepayAmt(int shouldRepayAmt) {
                this.shouldRepayAmt = shouldRepayAmt;
            }

            public int getSurplusCapitalAmt() {
                return surplusCapitalAmt;
            }

            public void setSurplusCapitalAmt(int surplusCapitalAmt) {
                this.surplusCapitalAmt = surplusCapitalAmt;
            }

            public int getSurplusFineAmt() {
                return surplusFineAmt;
            }

            public void setSurplusFineAmt(int surplusFineAmt) {
                this.surplusFineAmt = surplusFineAmt;
            }

            public int getSurplusInterestAmt() {
                return surplusInterestAmt;
            }

            public void setSurplusInterestAmt(int surplusInterestAmt) {
                this.surplusInterestAmt = surplusInterestAmt;
            }

            public int getSurplusOneTimeFeeAmt() {
                return surplusOneTimeFeeAmt;
            }

            public void setSurplusOneTimeFeeAmt(int surplusOneTimeFeeAmt) {
                this.surplusOneTimeFeeAmt = surplusOneTimeFeeAmt;
            }

            public int getSurplusPeriodFee() {
                return surplusPeriodFee;
            }

            public void setSurplusPeriodFee(int surplusPeriodFee) {
                this.surplusPeriodFee = surplusPeriodFee;
            }

            public int getSurplusRepayAmt() {
                return surplusRepayAmt;
            }

            public void setSurplusRepayAmt(int surplusRepayAmt) {
                this.surplusRepayAmt = surplusRepayAmt;
            }

            public String getTransDate() {
                return transDate;
            }

            public void setTransDate(String transDate) {
                this.transDate = transDate;
            }

            public int getWaiveIntAmt() {
                return waiveIntAmt;
            }

            public void setWaiveIntAmt(int waiveIntAmt) {
                this.waiveIntAmt = waiveIntAmt;
            }
        }
    }
}
