/*
 * Holds a response envelope with an integer code, a message and a list of order records, each
 * record a flat set of loan, balance, fee, rate, status and transaction fields. Every field is
 * public and also has a getter and setter that read or write that same field directly, so direct
 * field access and accessor calls always see the same value. No method validates, converts,
 * derives or copies anything; a list passed to setData is kept as the same reference and returned
 * as such by getData. Fields never assigned keep Java defaults: 0 for numbers, null for strings,
 * objects and the list.
 */
package com.bellevel.tu.model;

import java.util.List;

/**
 * Top-level envelope; nothing ties code, msg and data together, so a caller cannot infer from code
 * or msg alone whether data was filled in.
 */
public class UnPayOrderDao {

    /**
     * Defaults to 0 when never set, so an unset code cannot be told apart from a code that was
     * explicitly set to 0.
     */
    public int code;
    public String msg;
    /**
     * Null until assigned; a null list and an empty list are different states, and code that
     * iterates over data has to handle both.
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
     * Returns the stored reference itself, so adding or removing entries through the returned list
     * changes this object's data.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list without copying it; later changes the caller makes to that list show
     * up through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order record; being a static nested class, it can be created without an outer instance
     * and holds no reference back to the envelope.
     */
    public static class DataBean {

        public String accountingOrgid;
        /**
         * Amount and balance fields in this record are int, so they cannot hold values above
         * 2147483647, and any fractional part has to be dropped or scaled before it is stored
         * here.
         */
        public int accrueInteAmt;
        /**
         * Date-like values are stored as int here and in loanDate, maturityDate, nextDueDate and
         * lastDueDate, as long in createDate and updateDate, and as Object elsewhere; the class
         * applies no format to any of them.
         */
        public int businessDate;
        public String businessType;
        /**
         * Held as a long, unlike the int date fields, so it can hold values too large for them; no
         * conversion links it to businessDate.
         */
        public long createDate;
        public String currency;
        public String custNo;
        /**
         * Rates here and in onetimeFeeRate and overdueInterestRate are double, so values such as
         * 0.1 are not stored exactly and an equality test after arithmetic can fail on rounding.
         */
        public double dayInterestRate;
        public int defaultDueDay;
        /**
         * Typed as Object, so any assigned value is kept as is; readers must check its runtime
         * type before casting, and it is null by default.
         */
        public Object feeCalType;
        /**
         * An int, unlike the double rates, so assigning a double here needs a cast that drops the
         * fraction, e.g. 0.75 becomes 0.
         */
        public int feeRate;
        public Object feeShareType;
        public int fineInteBalance;
        public String fineInterestType;
        /**
         * Object rather than a number, so it can stay null where the int date fields would read 0.
         */
        public Object finishDate;
        public Object graceDay;
        public int lastDueDate;
        public String lastLoanStatus;
        public Object lastLoanStatusMdfDate;
        public int loanDate;
        public String loanStatus;
        /**
         * Kept as a String next to the int loanDate; nothing in this class keeps the two
         * consistent.
         */
        public String loanTime;
        public String loanType;
        public Object loanUse;
        public int maturityDate;
        public int nextDueDate;
        /**
         * The normal, overdue and interest balances are independent fields; no method sums them or
         * checks them against totalAmt, so any total must be computed by the caller.
         */
        public int normalBalance;
        public int normalInteBalance;
        public String normalInterestType;
        public int odInteBalance;
        public double onetimeFeeRate;
        /**
         * An unrestricted String; no enum or check limits its values, and loanStatus and
         * lastLoanStatus are likewise unchecked and not kept in step by this class.
         */
        public String orderStatus;
        public int origOrderAmt;
        public String origOrderNo;
        public String origTransCurrency;
        public String origTransRefno;
        /**
         * Object while maturityDate is int, so the two cannot be compared without the caller first
         * checking and converting this value.
         */
        public Object originalMaturityDate;
        public int overdueBalance;
        /**
         * A count kept apart from overdueBalance; neither value is derived from the other here.
         */
        public int overdueDays;
        public double overdueInterestRate;
        public int oweOnetimeFee;
        public int owePeriodFee;
        public Object prdVersion;
        public String principalType;
        public Object productNo;
        public String serialNo;
        public String termType;
        /**
         * Totals here and in the totalPay fields are stored, not computed: calling
         * setTotalPayPrincipalAmt(100) leaves totalAmt at whatever it held before, e.g. 0 if it
         * was never set.
         */
        public int totalAmt;
        public int totalCnt;
        public int totalPayFeeAmt;
        public int totalPayFineAmt;
        public int totalPayInteAmt;
        public int totalPayPrincipalAmt;
        public String transChannelCode;
        public String transCode;
        public String transRefno;
        public String transSeqno;
        /**
         * Typed as Object, so callers cannot iterate it without first checking and casting its
         * runtime type.
         */
        public Object trialRepayPlanList;
        public long updateDate;
        /**
         * A plain int with no increment logic; a setter call overwrites it and nothing changes it
         * when other fields change.
         */
        public int version;

        /**
         * Each accessor in this record only returns or assigns its field with no side effect, so
         * the order of setter calls does not matter and repeated calls leave the same state.
         */
        public String getAccountingOrgid() {
            return accountingOrgid;
        }

        public void setAccountingOrgid(String accountingOrgid) {
            this.accountingOrgid = accountingOrgid;
        }

        public int getAccrueInteAmt() {
            return accrueInteAmt;
        }

        public void setAccrueInteAmt(int accrueInteAmt) {
            this.accrueInteAmt = accrueInteAmt;
        }

        public int getBusinessDate() {
            return businessDate;
        }

        public void setBusinessDate(int businessDate) {
            this.businessDate = businessDate;
        }

        public String getBusinessType() {
            return businessType;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public long getCreateDate() {
            return createDate;
        }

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

        public double getDayInterestRate() {
            return dayInterestRate;
        }

        public void setDayInterestRate(double dayInterestRate) {
            this.dayInterestRate = dayInterestRate;
        }

        public int getDefaultDueDay() {
            return defaultDueDay;
        }

        public void setDefaultDueDay(int defaultDueDay) {
            this.defaultDueDay = defaultDueDay;
        }

        public Object getFeeCalType() {
            return feeCalType;
        }

        public void setFeeCalType(Object feeCalType) {
            this.feeCalType = feeCalType;
        }

        public int getFeeRate() {
            return feeRate;
        }

        public void setFeeRate(int feeRate) {
            this.feeRate = feeRate;
        }

        public Object getFeeShareType() {
            return feeShareType;
        }

        public void setFeeShareType(Object feeShareType) {
            this.feeShareType = feeShareType;
        }

        public int getFineInteBalance() {
            return fineInteBalance;
        }

        public void setFineInteBalance(int fineInteBalance) {
            this.fineInteBalance = fineInteBalance;
        }

        public String getFineInterestType() {
            return fineInterestType;
        }

        public void setFineInterestType(String fineInterestType) {
            this.fineInterestType = fineInterestType;
        }

        public Object getFinishDate() {
            return finishDate;
        }

        public void setFinishDate(Object finishDate) {
            this.finishDate = finishDate;
        }

        public Object getGraceDay() {
            return graceDay;
        }

        public void setGraceDay(Object graceDay) {
            this.graceDay = graceDay;
        }

        public int getLastDueDate() {
            return lastDueDate;
        }

        public void setLastDueDate(int lastDueDate) {
            this.lastDueDate = lastDueDate;
        }

        public String getLastLoanStatus() {
            return lastLoanStatus;
        }

        public void setLastLoanStatus(String lastLoanStatus) {
            this.lastLoanStatus = lastLoanStatus;
        }

        public Object getLastLoanStatusMdfDate() {
            return lastLoanStatusMdfDate;
        }

        public void setLastLoanStatusMdfDate(Object lastLoanStatusMdfDate) {
            this.lastLoanStatusMdfDate = lastLoanStatusMdfDate;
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

        public String getLoanTime() {
            return loanTime;
        }

        public void setLoanTime(String loanTime) {
            this.loanTime = loanTime;
        }

        public String getLoanType() {
            return loanType;
        }

        public void setLoanType(String loanType) {
            this.loanType = loanType;
        }

        public Object getLoanUse() {
            return loanUse;
        }

        public void setLoanUse(Object loanUse) {
            this.loanUse = loanUse;
        }

        public int getMaturityDate() {
            return maturityDate;
        }

        public void setMaturityDate(int maturityDate) {
            this.maturityDate = maturityDate;
        }

        public int getNextDueDate() {
            return nextDueDate;
        }

        public void setNextDueDate(int nextDueDate) {
            this.nextDueDate = nextDueDate;
        }

        public int getNormalBalance() {
            return normalBalance;
        }

        public void setNormalBalance(int normalBalance) {
            this.normalBalance = normalBalance;
        }

        public int getNormalInteBalance() {
            return normalInteBalance;
        }

        public void setNormalInteBalance(int normalInteBalance) {
            this.normalInteBalance = normalInteBalance;
        }

        public String getNormalInterestType() {
            return normalInterestType;
        }

        public void setNormalInterestType(String normalInterestType) {
            this.normalInterestType = normalInterestType;
        }

        public int getOdInteBalance() {
            return odInteBalance;
        }

        public void setOdInteBalance(int odInteBalance) {
            this.odInteBalance = odInteBalance;
        }

        public double getOnetimeFeeRate() {
            return onetimeFeeRate;
        }

        /**
         * Same double rounding applies as for dayInterestRate; this class neither rounds nor
         * checks the range of the rate.
         */
        public void setOnetimeFeeRate(double onetimeFeeRate) {
            this.onetimeFeeRate = onetimeFeeRate;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getOrigOrderAmt() {
            return origOrderAmt;
        }

        public void setOrigOrderAmt(int origOrderAmt) {
            this.origOrderAmt = origOrderAmt;
        }

        public String getOrigOrderNo() {
            return origOrderNo;
        }

        public void setOrigOrderNo(String origOrderNo) {
            this.origOrderNo = origOrderNo;
        }

        public String getOrigTransCurrency() {
            return origTransCurrency;
        }

        public void setOrigTransCurrency(String origTransCurrency) {
            this.origTransCurrency = origTransCurrency;
        }

        public String getOrigTransRefno() {
            return origTransRefno;
        }

        public void setOrigTransRefno(String origTransRefno) {
            this.origTransRefno = origTransRefno;
        }

        public Object getOriginalMaturityDate() {
            return originalMaturityDate;
        }

        public void setOriginalMaturityDate(Object originalMaturityDate) {
            this.originalMaturityDate = originalMaturityDate;
        }

        public int getOverdueBalance() {
            return overdueBalance;
        }

        public void setOverdueBalance(int overdueBalance) {
            this.overdueBalance = overdueBalance;
        }

        public int getOverdueDays() {
            return overdueDays;
        }

        public void setOverdueDays(int overdueDays) {
            this.overdueDays = overdueDays;
        }

        public double getOverdueInterestRate() {
            return overdueInterestRate;
        }

        public void setOverdueInterestRate(double overdueInterestRate) {
            this.overdueInterestRate = overdueInterestRate;
        }

        public int getOweOnetimeFee() {
            return oweOnetimeFee;
        }

        public void setOweOnetimeFee(int oweOnetimeFee) {
            this.oweOnetimeFee = oweOnetimeFee;
        }

        public int getOwePeriodFee() {
            return owePeriodFee;
        }

        public void setOwePeriodFee(int owePeriodFee) {
            this.owePeriodFee = owePeriodFee;
        }

        public Object getPrdVersion() {
            return prdVersion;
        }

        public void setPrdVersion(Object prdVersion) {
            this.prdVersion = prdVersion;
        }

        public String getPrincipalType() {
            return principalType;
        }

        public void setPrincipalType(String principalType) {
            this.principalType = principalType;
        }

        public Object getProductNo() {
            return productNo;
        }

        public void setProductNo(Object productNo) {
            this.productNo = productNo;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public String getTermType() {
            return termType;
        }

        public void setTermType(String termType) {
            this.termType = termType;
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

        public int getTotalPayFeeAmt() {
            return totalPayFeeAmt;
        }

        public void setTotalPayFeeAmt(int totalPayFeeAmt) {
            this.totalPayFeeAmt = totalPayFeeAmt;
        }

        public int getTotalPayFineAmt() {
            return totalPayFineAmt;
        }

        public void setTotalPayFineAmt(int totalPayFineAmt) {
            this.totalPayFineAmt = totalPayFineAmt;
        }

        public int getTotalPayInteAmt() {
            return totalPayInteAmt;
        }

        public void setTotalPayInteAmt(int totalPayInteAmt) {
            this.totalPayInteAmt = totalPayInteAmt;
        }

        public int getTotalPayPrincipalAmt() {
            return totalPayPrincipalAmt;
        }

        public void setTotalPayPrincipalAmt(int totalPayPrincipalAmt) {
            this.totalPayPrincipalAmt = totalPayPrincipalAmt;
        }

        public String getTransChannelCode() {
            return transChannelCode;
        }

        public void setTransChannelCode(String transChannelCode) {
            this.transChannelCode = transChannelCode;
        }

        public String getTransCode() {
            return transCode;
        }

        public void setTransCode(String transCode) {
            this.transCode = transCode;
        }

        public String getTransRefno() {
            return transRefno;
        }

        public void setTransRefno(String transRefno) {
            this.transRefno = transRefno;
        }

        public String getTransSeqno() {
            return transSeqno;
        }

        public void setTransSeqno(String transSeqno) {
            this.transSeqno = transSeqno;
        }

        public Object getTrialRepayPlanList() {
            return trialRepayPlanList;
        }

        /**
         * Accepts any object, including a List or null, and stores it unchanged.
         */
        public void setTrialRepayPlanList(Object trialRepayPlanList) {
            this.trialRepayPlanList = trialRepayPlanList;
        }

        public long getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(long updateDate) {
            this.updateDate = updateDate;
        }

        public int getVersion() {
            return version;
        }

        /**
         * Negative values are accepted as well; none of the setters in this class rejects any
         * input.
         */
        public void setVersion(int version) {
            this.version = version;
        }
    }
}
