/*
 * Holds a nested, mutable record tree and computes nothing: an int code and String msg sit beside
 * a list of DataBean entries, each with six int fee amounts and one TrialOrderInfoBean, which
 * holds one TransActionBean and a list of TrialRepayPlanListBean rows. Values move only by
 * assignment, through the public fields or through accessors that read and write exactly their
 * named field. No call order is needed and nothing is validated, so an unset field reads as its
 * Java default: 0, 0.0 or null. Lists and nested beans are kept and returned by reference, so all
 * holders share one object.
 */
package com.bellevel.tu.model;

import java.util.List;

/**
 * No constructor is declared, so Java supplies a public no-argument one and every field starts at
 * its default: code is 0, msg is null and data is null rather than an empty list.
 */
public class HistoryOrderDao {

    /**
     * The field is public and its getter adds nothing, so reading code directly and calling
     * getCode() give the same value. An unset code reads 0, which cannot be told apart from an
     * explicit 0.
     */
    public int code;
    /**
     * Null until assigned. Nothing here substitutes an empty string, so a caller that prints,
     * measures or compares msg must handle null itself.
     */
    public String msg;
    /**
     * Null until set, so iterating getData() on a fresh object throws NullPointerException, and an
     * empty list and a null list are separate states here. As a List it keeps entry order and
     * admits duplicates, and no de-duplication happens in this class.
     */
    public List<DataBean> data;

    /**
     * Returns the field with no default or mapping. No code constants are defined in this class,
     * so any check for success has to use values agreed outside it.
     */
    public int getCode() {
        return code;
    }

    /**
     * Accepts any int, including negatives and zero, with no range check. If it is called more
     * than once, the last call wins.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored reference as is, which may be null.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Hands back the stored list itself, not a copy. Adding to or removing from the returned list
     * changes what this object holds and what every other reader of data sees.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list object instead of copying it, so later changes the caller makes to
     * that list show through this object. Passing null returns the object to its unset state.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built with new HistoryOrderDao.DataBean() without an outer
     * instance. It pairs six flat int amounts with one nested order record, and no code here links
     * those amounts to the order record's own totals or balances.
     */
    public static class DataBean {

        /**
         * All six amounts in this group are plain int: they default to 0, hold no fraction and top
         * out at 2147483647. No sum is formed here, so a caller adding them must allow for
         * wrap-around. For example, 2000000000 + 2000000000 in int arithmetic gives -294967296.
         */
        public int interest;
        public int overdueManagementFee;
        public int overduePenalty;
        public int platformServiceFee;
        public int riskApprovalFee;
        public int transferServiceFee;
        /**
         * Null until set. Code that chains getData().get(0).getTrialOrderInfo().getTransAction()
         * must check each level, since data, the entry, this field or transAction may each still
         * be null.
         */
        public TrialOrderInfoBean trialOrderInfo;

        /**
         * Returns the int as stored. Neither this getter nor its setter scales or rounds the
         * value.
         */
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
         * Returns the shared nested object, so calling its setters changes this entry in place,
         * and there is nothing to write back afterwards.
         */
        public TrialOrderInfoBean getTrialOrderInfo() {
            return trialOrderInfo;
        }

        /**
         * The same TrialOrderInfoBean may be set on several entries. Those entries then share one
         * object, so a change made through one entry shows in all of them.
         */
        public void setTrialOrderInfo(TrialOrderInfoBean trialOrderInfo) {
            this.trialOrderInfo = trialOrderInfo;
        }

        /**
         * The widest record in the tree: flat fields of several types plus one TransActionBean and
         * a list of plan rows. Names such as currency, custNo, serialNo, transSeqno and version
         * reappear in the nested beans. Each object keeps its own copy, and nothing here copies,
         * compares or syncs them, so setting one leaves the others unchanged.
         */
        public static class TrialOrderInfoBean {

            public String accountingOrgid;
            public int accrueInteAmt;
            /**
             * businessDate, loanDate, lastDueDate, maturityDate and nextDueDate are int, while
             * createDate and updateDate are long. This class converts between none of them, so
             * comparing an int date field with a long one happens only in the caller's own code.
             */
            public int businessDate;
            public String businessType;
            /**
             * A long, so it can hold values beyond the int range. Assigning it to an int elsewhere
             * would need a cast that drops the high 32 bits.
             */
            public long createDate;
            public String currency;
            public String custNo;
            /**
             * dayInterestRate, feeRate, onetimeFeeRate and overdueInterestRate are double and are
             * kept exactly as given, with no rounding or fixed scale. Any arithmetic that combines
             * them with the int amounts happens outside this class.
             */
            public double dayInterestRate;
            public int defaultDueDay;
            public String feeCalType;
            public double feeRate;
            /**
             * Typed Object, like finishDate, graceDay, lastLoanStatusMdfDate,
             * originalMaturityDate, prdVersion and productNo. Any value or null can be stored, so
             * a reader must test with instanceof or cast, and a wrong cast fails only at that
             * point, with ClassCastException.
             */
            public Object feeShareType;
            public int fineInteBalance;
            public String fineInterestType;
            public Object finishDate;
            public Object graceDay;
            public int lastDueDate;
            public String lastLoanStatus;
            public Object lastLoanStatusMdfDate;
            public int loanDate;
            /**
             * loanStatus, lastLoanStatus and orderStatus are free-form Strings. No allowed values
             * are defined or checked in this class, so any text, or null, is accepted.
             */
            public String loanStatus;
            public String loanTime;
            public String loanType;
            public String loanUse;
            public int maturityDate;
            public int nextDueDate;
            public int normalBalance;
            public int normalInteBalance;
            public String normalInterestType;
            public int odInteBalance;
            public double onetimeFeeRate;
            public String orderStatus;
            public int origOrderAmt;
            public String origOrderNo;
            public String origTransCurrency;
            public String origTransRefno;
            public Object originalMaturityDate;
            public int overdueBalance;
            /**
             * Defaults to 0 when never set. No method here records which fields were assigned, so
             * a zero overdueDays read back can mean "never set" as well as "set to 0".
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
             * int here, while the plan row's totalAmt is Object. Moving a value between the two
             * needs an explicit conversion, and a cast from Object to Integer fails if the stored
             * value has another class.
             */
            public int totalAmt;
            /**
             * Set independently of the size of trialRepayPlanList, of TransActionBean.termCnt and
             * of each row's own totalCnt. Nothing here makes these counts agree.
             */
            public int totalCnt;
            public int totalPayFeeAmt;
            public int totalPayFineAmt;
            public int totalPayInteAmt;
            public int totalPayPrincipalAmt;
            /**
             * A single nested record, not a list. It stays null until assigned, so
             * getTransAction().getTransAmt() on a fresh object throws NullPointerException.
             */
            public TransActionBean transAction;
            public String transChannelCode;
            public String transCode;
            public String transRefno;
            public String transSeqno;
            /**
             * Null until set. Because the getter returns this same list, sorting or filtering it
             * in place changes the row order that every holder of this order sees.
             */
            public List<TrialRepayPlanListBean> trialRepayPlanList;
            public long updateDate;
            /**
             * One of three separate version fields in the tree: here, in each plan row and in the
             * transaction. The code here never increments, compares or checks any of them.
             */
            public int version;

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

            /**
             * Returns the long unchanged. Unlike the int date fields above, it is not limited to
             * 2147483647.
             */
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

            /**
             * Accepts negatives, NaN and infinities alike, since no check runs before the store.
             */
            public void setDayInterestRate(double dayInterestRate) {
                this.dayInterestRate = dayInterestRate;
            }

            public int getDefaultDueDay() {
                return defaultDueDay;
            }

            public void setDefaultDueDay(int defaultDueDay) {
                this.defaultDueDay = defaultDueDay;
            }

            public String getFeeCalType() {
                return feeCalType;
            }

            public void setFeeCalType(String feeCalType) {
                this.feeCalType = feeCalType;
            }

            public double getFeeRate() {
                return feeRate;
            }

            public void setFeeRate(double feeRate) {
                this.feeRate = feeRate;
            }

            /**
             * Returns whatever object was stored, possibly null. Its runtime class is whatever the
             * last caller of setFeeShareType passed in.
             */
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

            public String getLoanUse() {
                return loanUse;
            }

            public void setLoanUse(String loanUse) {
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

            /**
             * Returns the nested record by reference, so edits made through it change this order's
             * transaction directly.
             */
            public TransActionBean getTransAction() {
                return transAction;
            }

            public void setTransAction(TransActionBean transAction) {
                this.transAction = transAction;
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

            public List<TrialRepayPlanListBean> getTrialRepayPlanList() {
                return trialRepayPlanList;
            }

            /**
             * Stores the given list by reference. Passing null clears the rows, and the getter
             * then returns null rather than an empty list.
             */
            public void setTrialRepayPlanList(List<TrialRepayPlanListBean> trialRepayPlanList) {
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

            public void setVersion(int version) {
                this.version = version;
            }

            /**
             * One row of the plan list. Each row carries its own orderNo, custNo, currency and
             * serialNo, and nothing checks them against the enclosing order. For six charges
             * (principal, interest, fine, one-time fee, period fee and prepay fee) a row holds a
             * pay amount beside an actualPay amount. Both are int and no difference or remainder
             * is computed here.
             */
            public static class TrialRepayPlanListBean {
                public String orderNo;
                public String currency;
                public int actualPayOnetimeFee;
                public int inteDate;
                public int payPrincipalAmt;
                /**
                 * cnt and totalCnt are independent ints. Nothing keeps cnt between 1 and totalCnt,
                 * or unique across the rows of one list, so row order comes only from the list's
                 * own order.
                 */
                public int totalCnt;
                public int actualPayInteAmt;
                /**
                 * totalFee and totalAmt are Object while the per-charge amounts are int. A sum of
                 * the int fields is never written back here, and reading either total needs a
                 * cast.
                 */
                public Object totalFee;
                public int actualPayFineAmt;
                public String serialNo;
                public Object totalAmt;
                public int version;
                public int actualPayPrincipalAmt;
                public Object remark;
                public int payOnetimeFee;
                public String transSeqno;
                public Object absFlag;
                /**
                 * A free-form String with no allowed values listed or checked here. A null
                 * planStatus and an empty one are both accepted as different values.
                 */
                public String planStatus;
                public String updateTime;
                public int payInteAmt;
                /**
                 * updateDate is int in this row but long in TrialOrderInfoBean and
                 * TransActionBean, and updateTime is a separate String. No conversion or combined
                 * getter exists, so date and time are read as two fields.
                 */
                public int updateDate;
                public int cnt;
                /**
                 * Long here, as in the other two beans, while this row's own updateDate is int.
                 * The two fields in one row therefore differ in type.
                 */
                public long createDate;
                public int payFineAmt;
                public Object finishDate;
                public int actualPayPeriodFee;
                public Object repayWay;
                public int payDate;
                public int payPeriodFee;
                public int payPrepayFee;
                public int actualPayPrepayFee;
                public String payType;
                public String custNo;

                public String getOrderNo() {
                    return orderNo;
                }

                public void setOrderNo(String orderNo) {
                    this.orderNo = orderNo;
                }

                public String getCurrency() {
                    return currency;
                }

                public void setCurrency(String currency) {
                    this.currency = currency;
                }

                public int getActualPayOnetimeFee() {
                    return actualPayOnetimeFee;
                }

                public void setActualPayOnetimeFee(int actualPayOnetimeFee) {
                    this.actualPayOnetimeFee = actualPayOnetimeFee;
                }

                public int getInteDate() {
                    return inteDate;
                }

                public void setInteDate(int inteDate) {
                    this.inteDate = inteDate;
                }

                public int getPayPrincipalAmt() {
                    return payPrincipalAmt;
                }

                public void setPayPrincipalAmt(int payPrincipalAmt) {
                    this.payPrincipalAmt = payPrincipalAmt;
                }

                public int getTotalCnt() {
                    return totalCnt;
                }

                public void setTotalCnt(int totalCnt) {
                    this.totalCnt = totalCnt;
                }

                public int getActualPayInteAmt() {
                    return actualPayInteAmt;
                }

                public void setActualPayInteAmt(int actualPayInteAmt) {
                    this.actualPayInteAmt = actualPayInteAmt;
                }

                /**
                 * Returns Object. For example, if an Integer 500 was stored, (Integer)
                 * getTotalFee() yields 500, while (String) getTotalFee() throws
                 * ClassCastException.
                 */
                public Object getTotalFee() {
                    return totalFee;
                }

                public void setTotalFee(Object totalFee) {
                    this.totalFee = totalFee;
                }

                public int getActualPayFineAmt() {
                    return actualPayFineAmt;
                }

                public void setActualPayFineAmt(int actualPayFineAmt) {
                    this.actualPayFineAmt = actualPayFineAmt;
                }

                public String getSerialNo() {
                    return serialNo;
                }

                public void setSerialNo(String serialNo) {
                    this.serialNo = serialNo;
                }

                /**
                 * Typed Object, so it can hold a value of any class or null, unlike the int
                 * totalAmt of the enclosing order record.
                 */
                public Object getTotalAmt() {
                    return totalAmt;
                }

                public void setTotalAmt(Object totalAmt) {
                    this.totalAmt = totalAmt;
                }

                public int getVersion() {
                    return version;
                }

                public void setVersion(int version) {
                    this.version = version;
                }

                public int getActualPayPrincipalAmt() {
                    return actualPayPrincipalAmt;
                }

                public void setActualPayPrincipalAmt(int actualPayPrincipalAmt) {
                    this.actualPayPrincipalAmt = actualPayPrincipalAmt;
                }

                public Object getRemark() {
                    return remark;
                }

                public void setRemark(Object remark) {
                    this.remark = remark;
                }

                public int getPayOnetimeFee() {
                    return payOnetimeFee;
                }

                public void setPayOnetimeFee(int payOnetimeFee) {
                    this.payOnetimeFee = payOnetimeFee;
                }

                public String getTransSeqno() {
                    return transSeqno;
                }

                public void setTransSeqno(String transSeqno) {
                    this.transSeqno = transSeqno;
                }

                public Object getAbsFlag() {
                    return absFlag;
                }

                public void setAbsFlag(Object absFlag) {
                    this.absFlag = absFlag;
                }

                public String getPlanStatus() {
                    return planStatus;
                }

                public void setPlanStatus(String planStatus) {
                    this.planStatus = planStatus;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }

                public int getPayInteAmt() {
                    return payInteAmt;
                }

                public void setPayInteAmt(int payInteAmt) {
                    this.payInteAmt = payInteAmt;
                }

                /**
                 * Returns an int, so it cannot be passed straight into a long-only API without
                 * widening. Java widens int to long without loss.
                 */
                public int getUpdateDate() {
                    return updateDate;
                }

                public void setUpdateDate(int updateDate) {
                    this.updateDate = updateDate;
                }

                /**
                 * Returns the stored cnt as is. With no bounds check, 0 or a negative number can
                 * come back.
                 */
                public int getCnt() {
                    return cnt;
                }

                public void setCnt(int cnt) {
                    this.cnt = cnt;
                }

                public long getCreateDate() {
                    return createDate;
                }

                public void setCreateDate(long createDate) {
                    this.createDate = createDate;
                }

                public int getPayFineAmt() {
                    return payFineAmt;
                }

                public void setPayFineAmt(int payFineAmt) {
                    this.payFineAmt = payFineAmt;
                }

                public Object getFinishDate() {
                    return finishDate;
                }

                public void setFinishDate(Object finishDate) {
                    this.finishDate = finishDate;
                }

                public int getActualPayPeriodFee() {
                    return actualPayPeriodFee;
                }

                public void setActualPayPeriodFee(int actualPayPeriodFee) {
                    this.actualPayPeriodFee = actualPayPeriodFee;
                }

                public Object getRepayWay() {
                    return repayWay;
                }

                public void setRepayWay(Object repayWay) {
                    this.repayWay = repayWay;
                }

                public int getPayDate() {
                    return payDate;
                }

                public void setPayDate(int payDate) {
                    this.payDate = payDate;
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

                public int getActualPayPrepayFee() {
                    return actualPayPrepayFee;
                }

                public void setActualPayPrepayFee(int actualPayPrepayFee) {
                    this.actualPayPrepayFee = actualPayPrepayFee;
                }

                public String getPayType() {
                    return payType;
                }

                public void setPayType(String payType) {
                    this.payType = payType;
                }

                public String getCustNo() {
                    return custNo;
                }

                public void setCustNo(String custNo) {
                    this.custNo = custNo;
                }
            }

            /**
             * A single transaction record attached to an order. It shares field names with its
             * enclosing order, such as custNo, currency, loanUse, principalType and transRefno,
             * with matching types. The two objects are filled separately and never reconciled
             * here.
             */
            public static class TransActionBean {

                /**
                 * Typed Object, as are cardType, prdVersion, productNo and tradeType, so their
                 * getters return values that must be cast before use, and null is accepted.
                 */
                public Object appointdate;
                public String bankCardId;
                public String bankName;
                /**
                 * Date-named fields here are int, except createDate and updateDate, which are
                 * long. Each event's time is kept in a separate String: requestDate with
                 * requestTime, processDate with processTime and origRequestDate with
                 * origRequestTime.
                 */
                public int businessDate;
                public Object cardType;
                public String channelCode;
                public String channelRefno;
                public long createDate;
                public String currency;
                public String custNo;
                public String loanUse;
                public String orderNo;
                public int origRequestDate;
                public String origRequestTime;
                /**
                 * Both origTransAmt and transAmt are int. No relation between them is enforced, so
                 * transAmt may be larger, smaller or equal.
                 */
                public int origTransAmt;
                public String origTransRefno;
                public String origTransSeqno;
                public Object prdVersion;
                public String principalType;
                public int processDate;
                public String processTime;
                public Object productNo;
                public int requestDate;
                public String requestTime;
                public String serialNo;
                /**
                 * termCnt and termDay are independent ints. Neither is derived from the other or
                 * from the order's totalCnt, and both default to 0.
                 */
                public int termCnt;
                public int termDay;
                public Object tradeType;
                public int transAmt;
                public String transCode;
                public String transDesc;
                public String transRefno;
                /**
                 * A free-form String with no allowed values defined here. Any text, or null, is
                 * stored as given.
                 */
                public String transStatus;
                public long updateDate;
                public int version;

                public Object getAppointdate() {
                    return appointdate;
                }

                public void setAppointdate(Object appointdate) {
                    this.appointdate = appointdate;
                }

                /**
                 * Returns the stored String exactly as set. No masking, trimming or formatting is
                 * applied in this class.
                 */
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

                public int getBusinessDate() {
                    return businessDate;
                }

                public void setBusinessDate(int businessDate) {
                    this.businessDate = businessDate;
                }

                public Object getCardType() {
                    return cardType;
                }

                public void setCardType(Object cardType) {
                    this.cardType = cardType;
                }

                public String getChannelCode() {
                    return channelCode;
                }

                public void setChannelCode(String channelCode) {
                    this.channelCode = channelCode;
                }

                public String getChannelRefno() {
                    return channelRefno;
                }

                public void setChannelRefno(String channelRefno) {
                    this.channelRefno = channelRefno;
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

                public int getOrigRequestDate() {
                    return origRequestDate;
                }

                public void setOrigRequestDate(int origRequestDate) {
                    this.origRequestDate = origRequestDate;
                }

                public String getOrigRequestTime() {
                    return origRequestTime;
                }

                public void setOrigRequestTime(String origRequestTime) {
                    this.origRequestTime = origRequestTime;
                }

                public int getOrigTransAmt() {
                    return origTransAmt;
                }

                public void setOrigTransAmt(int origTransAmt) {
                    this.origTransAmt = origTransAmt;
                }

                public String getOrigTransRefno() {
                    return origTransRefno;
                }

                public void setOrigTransRefno(String origTransRefno) {
                    this.origTransRefno = origTransRefno;
                }

                public String getOrigTransSeqno() {
                    return origTransSeqno;
                }

                public void setOrigTransSeqno(String origTransSeqno) {
                    this.origTransSeqno = origTransSeqno;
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

                public int getProcessDate() {
                    return processDate;
                }

                public void setProcessDate(int processDate) {
                    this.processDate = processDate;
                }

                public String getProcessTime() {
                    return processTime;
                }

                public void setProcessTime(String processTime) {
                    this.processTime = processTime;
                }

                public Object getProductNo() {
                    return productNo;
                }

                public void setProductNo(Object productNo) {
                    this.productNo = productNo;
                }

                public int getRequestDate() {
                    return requestDate;
                }

                public void setRequestDate(int requestDate) {
                    this.requestDate = requestDate;
                }

                public String getRequestTime() {
                    return requestTime;
                }

                public void setRequestTime(String requestTime) {
                    this.requestTime = requestTime;
                }

                public String getSerialNo() {
                    return serialNo;
                }

                public void setSerialNo(String serialNo) {
                    this.serialNo = serialNo;
                }

                public int getTermCnt() {
                    return termCnt;
                }

                public void setTermCnt(int termCnt) {
                    this.termCnt = termCnt;
                }

                public int getTermDay() {
                    return termDay;
                }

                public void setTermDay(int termDay) {
                    this.termDay = termDay;
                }

                public Object getTradeType() {
                    return tradeType;
                }

                public void setTradeType(Object tradeType) {
                    this.tradeType = tradeType;
                }

                /**
                 * Returns the int as stored. Any change of units or scale for display has to
                 * happen outside this class.
                 */
                public int getTransAmt() {
                    return transAmt;
                }

                public void setTransAmt(int transAmt) {
                    this.transAmt = transAmt;
                }

                public String getTransCode() {
                    return transCode;
                }

                public void setTransCode(String transCode) {
                    this.transCode = transCode;
                }

                public String getTransDesc() {
                    return transDesc;
                }

                public void setTransDesc(String transDesc) {
                    this.transDesc = transDesc;
                }

                public String getTransRefno() {
                    return transRefno;
                }

                public void setTransRefno(String transRefno) {
                    this.transRefno = transRefno;
                }

                public String getTransStatus() {
                    return transStatus;
                }

                public void setTransStatus(String transStatus) {
                    this.transStatus = transStatus;
                }

                public long getUpdateDate() {
                    return updateDate;
                }

                public void setUpdateDate(long updateDate) {
                    this.updateDate = updateDate;
                }

                /**
                 * Returns this transaction's own version, which is separate from the order's and
                 * each row's version fields.
                 */
                public int getVersion() {
                    return version;
                }

                public void setVersion(int version) {
                    this.version = version;
                }
            }
        }
    }
}
