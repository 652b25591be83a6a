/*
 * Holds a reply with an int code, a String msg and a list of DataBean records. Each record is a
 * flat set of int amounts and counts, int and long date values, String identifiers and statuses,
 * an int version and one untyped flag. Fields are public and mirrored by getter/setter pairs that
 * read or write them directly, without checks, so the same value is seen either way. No method
 * depends on another or on call order; unset fields stay at 0 or null.
 */
package com.bellevel.tu.model;

import java.util.List;

/**
 * Unlike ReimbursementBillDao, neither this class nor DataBean implements Serializable, so Java
 * object serialization of an instance throws NotSerializableException.
 */
public class SuccessRepayPlanDao {

    /**
     * Reads 0 when never set, the same as an explicit 0.
     */
    public int code;
    public String msg;
    /**
     * Can be null, empty or hold duplicate records; none of these cases is checked here.
     */
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list, not a copy, so edits made through it change this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list are seen here.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A flat record with no nested objects; each pay field has an actualPay field of the same kind
     * beside it, but no code here compares or sums them.
     */
    public static class DataBean {

        /**
         * Typed Object, so callers must check the runtime type before use.
         */
        public Object absFlag;
        public int actualPayFineAmt;
        public int actualPayInteAmt;
        public int actualPayOnetimeFee;
        public int actualPayPeriodFee;
        public int actualPayPrepayFee;
        public int actualPayPrincipalAmt;
        public int cnt;
        /**
         * createDate is a long while finishDate, inteDate, payDate and updateDate are ints, and
         * updateTime is a String. Moving a value between these needs a conversion, and narrowing a
         * long to int keeps only its low 32 bits once it passes Integer.MAX_VALUE.
         */
        public long createDate;
        public String currency;
        public String custNo;
        public int finishDate;
        public int inteDate;
        public String orderNo;
        public int payDate;
        public int payFineAmt;
        public int payInteAmt;
        public int payOnetimeFee;
        public int payPeriodFee;
        public int payPrepayFee;
        public int payPrincipalAmt;
        public String payType;
        public String planStatus;
        /**
         * Typed String here, unlike the Object remark in ReimbursementBillDao's RecentBillBean.
         */
        public String remark;
        public String repayWay;
        public String serialNo;
        /**
         * Stored as given, up to 2,147,483,647; nothing here checks it against the separate pay or
         * actualPay amounts.
         */
        public int totalAmt;
        /**
         * cnt and totalCnt are independent ints; nothing keeps cnt within totalCnt.
         */
        public int totalCnt;
        public String transSeqno;
        public int updateDate;
        public String updateTime;
        /**
         * setVersion stores any value; this class never increments or compares it.
         */
        public int version;

        public Object getAbsFlag() {
            return absFlag;
        }

        public void setAbsFlag(Object absFlag) {
            this.absFlag = absFlag;
        }

        public int getActualPayFineAmt() {
            return actualPayFineAmt;
        }

        public void setActualPayFineAmt(int actualPayFineAmt) {
            this.actualPayFineAmt = actualPayFineAmt;
        }

        public int getActualPayInteAmt() {
            return actualPayInteAmt;
        }

        public void setActualPayInteAmt(int actualPayInteAmt) {
            this.actualPayInteAmt = actualPayInteAmt;
        }

        public int getActualPayOnetimeFee() {
            return actualPayOnetimeFee;
        }

        public void setActualPayOnetimeFee(int actualPayOnetimeFee) {
            this.actualPayOnetimeFee = actualPayOnetimeFee;
        }

        public int getActualPayPeriodFee() {
            return actualPayPeriodFee;
        }

        public void setActualPayPeriodFee(int actualPayPeriodFee) {
            this.actualPayPeriodFee = actualPayPeriodFee;
        }

        public int getActualPayPrepayFee() {
            return actualPayPrepayFee;
        }

        public void setActualPayPrepayFee(int actualPayPrepayFee) {
            this.actualPayPrepayFee = actualPayPrepayFee;
        }

        public int getActualPayPrincipalAmt() {
            return actualPayPrincipalAmt;
        }

        public void setActualPayPrincipalAmt(int actualPayPrincipalAmt) {
            this.actualPayPrincipalAmt = actualPayPrincipalAmt;
        }

        public int getCnt() {
            return cnt;
        }

        public void setCnt(int cnt) {
            this.cnt = cnt;
        }

        public long getCreateDate() {
            return createDate;
        }

        /**
         * Takes a long, so a value from one of the int date fields widens here without loss, while
         * the reverse needs an explicit cast.
         */
        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getCustNo() {
            return custNo;
        }

        public void setCustNo(String custNo) {
            this.custNo = custNo;
        }

        public int getFinishDate() {
            return finishDate;
        }

        public void setFinishDate(int finishDate) {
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

        public int getPayFineAmt() {
            return payFineAmt;
        }

        public void setPayFineAmt(int payFineAmt) {
            this.payFineAmt = payFineAmt;
        }

        public int getPayInteAmt() {
            return payInteAmt;
        }

        public void setPayInteAmt(int payInteAmt) {
            this.payInteAmt = payInteAmt;
        }

        public int getPayOnetimeFee() {
            return payOnetimeFee;
        }

        public void setPayOnetimeFee(int payOnetimeFee) {
            this.payOnetimeFee = payOnetimeFee;
        }

        public int getPayPeriodFee() {
            return payPeriodFee;
        }

        public void setPayPeriodFee(int payPeriodFee) {
            this.payPeriodFee = payPeriodFee;
        }

        public int getPayPrepayFee() {
            return payPrepayFee;
        }

        public void setPayPrepayFee(int payPrepayFee) {
            this.payPrepayFee = payPrepayFee;
        }

        public int getPayPrincipalAmt() {
            return payPrincipalAmt;
        }

        public void setPayPrincipalAmt(int payPrincipalAmt) {
            this.payPrincipalAmt = payPrincipalAmt;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getPlanStatus() {
            return planStatus;
        }

        public void setPlanStatus(String planStatus) {
            this.planStatus = planStatus;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRepayWay() {
            return repayWay;
        }

        public void setRepayWay(String repayWay) {
            this.repayWay = repayWay;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public int getTotalAmt() {
            return totalAmt;
        }

        public void setTotalAmt(int totalAmt) {
            this.totalAmt = totalAmt;
        }

        public int getTotalCnt() {
            return totalCnt;
        }

        public void setTotalCnt(int totalCnt) {
            this.totalCnt = totalCnt;
        }

        public String getTransSeqno() {
            return transSeqno;
        }

        public void setTransSeqno(String transSeqno) {
            this.transSeqno = transSeqno;
        }

        public int getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(int updateDate) {
            this.updateDate = updateDate;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
