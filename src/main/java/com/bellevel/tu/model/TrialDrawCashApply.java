/*
 * Holds a mutable, serializable tree of values with no logic of its own: a top-level int code, a
 * String msg and one DataBean. DataBean carries fee and term figures plus one TrialOrderInfoBean,
 * which in turn holds order balances and statuses, one TransActionBean and a list of
 * TrialRepayPlanListBean entries. Each level exposes public fields alongside plain getters and
 * setters, and both paths read and write the same storage. No method validates, computes or copies
 * anything, so no call order is required, and any null or zero check falls to the caller.
 */
package com.bellevel.tu.model;

import java.io.Serializable;
import java.util.List;

/**
 * Every class here implements Serializable without declaring a serialVersionUID, so the JVM
 * derives one from the class structure. Adding, removing or retyping a field changes it, and
 * instances serialized under the old shape then fail to deserialize.
 */
public class TrialDrawCashApply implements Serializable {
    /**
     * Defaults to 0 when never set, so an unset code cannot be told apart from an explicit 0.
     */
    public int code;
    public String msg;
    /**
     * Stays null until assigned, so a chain such as getData().getTrialOrderInfo() needs a null
     * check at each step before it is dereferenced.
     */
    public DataBean data;

    /**
     * Returns the public field unchanged, so reading code directly or through this getter always
     * gives the same value.
     */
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

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference as given, null included, and keeps no copy; later changes to the passed
     * DataBean are visible through this object.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static so it can be created without an outer instance, and Serializable because the
     * outer class holds it in a non-transient field, which serialization would otherwise reject
     * with NotSerializableException.
     */
    public static class DataBean implements Serializable {
        public int platformServiceFee;
        /**
         * Typed String here, while TrialRepayPlanListBean has an int field with the same name; the
         * two are unrelated and no conversion happens between them.
         */
        public String payDate;
        /**
         * Object-typed fields hold whatever runtime type was assigned, or null, so callers must
         * check with instanceof before casting to avoid ClassCastException.
         */
        public Object shouxufee;
        public TrialOrderInfoBean trialOrderInfo;
        public Object termCnt;
        public int termDay;
        /**
         * The int amount fields are independent: totalFee is not computed from the others. Calling
         * setRiskApprovalFee(50) on a bean whose totalFee is 300 leaves totalFee at 300.
         */
        public int totalInterest;
        public int riskApprovalFee;
        public int totalFee;
        public int realArrivalFee;
        public int transferServiceFee;
        /**
         * Summing several of these int fields in int arithmetic wraps past 2147483647 to a
         * negative number, so widen to long before adding large values.
         */
        public int totalPayFee;
        /**
         * Independent of TrialOrderInfoBean.principalType; setting one never updates the other, so
         * the two can disagree.
         */
        public String principalType;

        public int getPlatformServiceFee() {
            return platformServiceFee;
        }

        public void setPlatformServiceFee(int platformServiceFee) {
            this.platformServiceFee = platformServiceFee;
        }

        public String getPayDate() {
            return payDate;
        }

        public void setPayDate(String payDate) {
            this.payDate = payDate;
        }

        public Object getShouxufee() {
            return shouxufee;
        }

        public void setShouxufee(Object shouxufee) {
            this.shouxufee = shouxufee;
        }

        /**
         * Returns the same nested object, not a copy, so setters called on the result change this
         * DataBean's state.
         */
        public TrialOrderInfoBean getTrialOrderInfo() {
            return trialOrderInfo;
        }

        public void setTrialOrderInfo(TrialOrderInfoBean trialOrderInfo) {
            this.trialOrderInfo = trialOrderInfo;
        }

        public Object getTermCnt() {
            return termCnt;
        }

        public void setTermCnt(Object termCnt) {
            this.termCnt = termCnt;
        }

        public int getTermDay() {
            return termDay;
        }

        public void setTermDay(int termDay) {
            this.termDay = termDay;
        }

        public int getTotalInterest() {
            return totalInterest;
        }

        public void setTotalInterest(int totalInterest) {
            this.totalInterest = totalInterest;
        }

        public int getRiskApprovalFee() {
            return riskApprovalFee;
        }

        public void setRiskApprovalFee(int riskApprovalFee) {
            this.riskApprovalFee = riskApprovalFee;
        }

        public int getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(int totalFee) {
            this.totalFee = totalFee;
        }

        public int getRealArrivalFee() {
            return realArrivalFee;
        }

        public void setRealArrivalFee(int realArrivalFee) {
            this.realArrivalFee = realArrivalFee;
        }

        public int getTransferServiceFee() {
            return transferServiceFee;
        }

        public void setTransferServiceFee(int transferServiceFee) {
            this.transferServiceFee = transferServiceFee;
        }

        public int getTotalPayFee() {
            return totalPayFee;
        }

        public void setTotalPayFee(int totalPayFee) {
            this.totalPayFee = totalPayFee;
        }

        public String getPrincipalType() {
            return principalType;
        }

        public void setPrincipalType(String principalType) {
            this.principalType = principalType;
        }

        /**
         * Static nested and Serializable for the same reasons as DataBean; it is reachable only
         * through DataBean.trialOrderInfo, and no back-reference to the parent exists.
         */
        public static class TrialOrderInfoBean implements Serializable {
            public String overDueManagerRate;
            public Object delayOrderAmt;
            public Object totalDelayAmt;
            public String serialNo;
            public String origOrderNo;
            public Object overdueBalance;
            /**
             * Like every int field here, it reads 0 when never set, so zero also stands for
             * absent.
             */
            public int normalBalance;
            public String orderStatus;
            /**
             * Null until assigned; serializing the tree only succeeds because TransActionBean also
             * implements Serializable.
             */
            public TransActionBean transAction;
            public Object fineInteBalance;
            public int owePeriodFee;
            public int totalAmt;
            public String principalType;
            public int normalInteBalance;
            public Object odInteBalance;
            public String loanStatus;
            public int oweOnetimeFee;
            /**
             * Shares its name with TransActionBean.loanUse, but the two fields are separate and
             * nothing keeps them in step.
             */
            public Object loanUse;
            /**
             * Dates in this class are stored either as int (loanDate, maturityDate) or as Object
             * (finishDate), with no conversion or formatting here; comparing them requires knowing
             * the encoding used by whoever set them.
             */
            public int loanDate;
            public Object totalPayPrincipalAmt;
            public int transManagerFee;
            public Object accrueInteAmt;
            public Object delayStatus;
            public int maturityDate;
            public Object finishDate;
            /**
             * May be null or empty, and the code treats both the same way, as it never reads the
             * list; code that iterates it must check for null first.
             */
            public List<TrialRepayPlanListBean> trialRepayPlanList;

            public String getOverDueManagerRate() {
                return overDueManagerRate;
            }

            public void setOverDueManagerRate(String overDueManagerRate) {
                this.overDueManagerRate = overDueManagerRate;
            }

            public Object getDelayOrderAmt() {
                return delayOrderAmt;
            }

            public void setDelayOrderAmt(Object delayOrderAmt) {
                this.delayOrderAmt = delayOrderAmt;
            }

            public Object getTotalDelayAmt() {
                return totalDelayAmt;
            }

            public void setTotalDelayAmt(Object totalDelayAmt) {
                this.totalDelayAmt = totalDelayAmt;
            }

            public String getSerialNo() {
                return serialNo;
            }

            public void setSerialNo(String serialNo) {
                this.serialNo = serialNo;
            }

            public String getOrigOrderNo() {
                return origOrderNo;
            }

            public void setOrigOrderNo(String origOrderNo) {
                this.origOrderNo = origOrderNo;
            }

            public Object getOverdueBalance() {
                return overdueBalance;
            }

            public void setOverdueBalance(Object overdueBalance) {
                this.overdueBalance = overdueBalance;
            }

            public int getNormalBalance() {
                return normalBalance;
            }

            public void setNormalBalance(int normalBalance) {
                this.normalBalance = normalBalance;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public TransActionBean getTransAction() {
                return transAction;
            }

            public void setTransAction(TransActionBean transAction) {
                this.transAction = transAction;
            }

            public Object getFineInteBalance() {
                return fineInteBalance;
            }

            public void setFineInteBalance(Object fineInteBalance) {
                this.fineInteBalance = fineInteBalance;
            }

            public int getOwePeriodFee() {
                return owePeriodFee;
            }

            public void setOwePeriodFee(int owePeriodFee) {
                this.owePeriodFee = owePeriodFee;
            }

            public int getTotalAmt() {
                return totalAmt;
            }

            public void setTotalAmt(int totalAmt) {
                this.totalAmt = totalAmt;
            }

            public String getPrincipalType() {
                return principalType;
            }

            public void setPrincipalType(String principalType) {
                this.principalType = principalType;
            }

            public int getNormalInteBalance() {
                return normalInteBalance;
            }

            public void setNormalInteBalance(int normalInteBalance) {
                this.normalInteBalance = normalInteBalance;
            }

            public Object getOdInteBalance() {
                return odInteBalance;
            }

            public void setOdInteBalance(Object odInteBalance) {
                this.odInteBalance = odInteBalance;
            }

            public String getLoanStatus() {
                return loanStatus;
            }

            public void setLoanStatus(String loanStatus) {
                this.loanStatus = loanStatus;
            }

            public int getOweOnetimeFee() {
                return oweOnetimeFee;
            }

            public void setOweOnetimeFee(int oweOnetimeFee) {
                this.oweOnetimeFee = oweOnetimeFee;
            }

            public Object getLoanUse() {
                return loanUse;
            }

            public void setLoanUse(Object loanUse) {
                this.loanUse = loanUse;
            }

            public int getLoanDate() {
                return loanDate;
            }

            public void setLoanDate(int loanDate) {
                this.loanDate = loanDate;
            }

            public Object getTotalPayPrincipalAmt() {
                return totalPayPrincipalAmt;
            }

            public void setTotalPayPrincipalAmt(Object totalPayPrincipalAmt) {
                this.totalPayPrincipalAmt = totalPayPrincipalAmt;
            }

            public int getTransManagerFee() {
                return transManagerFee;
            }

            public void setTransManagerFee(int transManagerFee) {
                this.transManagerFee = transManagerFee;
            }

            public Object getAccrueInteAmt() {
                return accrueInteAmt;
            }

            public void setAccrueInteAmt(Object accrueInteAmt) {
                this.accrueInteAmt = accrueInteAmt;
            }

            public Object getDelayStatus() {
                return delayStatus;
            }

            public void setDelayStatus(Object delayStatus) {
                this.delayStatus = delayStatus;
            }

            public int getMaturityDate() {
                return maturityDate;
            }

            public void setMaturityDate(int maturityDate) {
                this.maturityDate = maturityDate;
            }

            public Object getFinishDate() {
                return finishDate;
            }

            public void setFinishDate(Object finishDate) {
                this.finishDate = finishDate;
            }

            /**
             * Hands out the stored list itself, so adding or removing entries through the result
             * changes this bean's contents.
             */
            public List<TrialRepayPlanListBean> getTrialRepayPlanList() {
                return trialRepayPlanList;
            }

            /**
             * Keeps the caller's list reference, not a copy: later edits to that list show up
             * here, and serialization succeeds only if the list implementation and every element
             * are serializable.
             */
            public void setTrialRepayPlanList(List<TrialRepayPlanListBean> trialRepayPlanList) {
                this.trialRepayPlanList = trialRepayPlanList;
            }

            /**
             * Static nested holder, Serializable so that a serialized TrialOrderInfoBean can
             * include it; it has no link back to its owner.
             */
            public static class TransActionBean implements Serializable {
                public Object bankName;
                public Object loanUse;
                public Object bankCardId;
                public Object appointdate;
                /**
                 * The String fields default to null, not to an empty string, so equals calls
                 * should start from a known non-null value.
                 */
                public String custNo;
                public String orderNo;
                public Object tradeType;
                /**
                 * The only int in this class, reading 0 when unset, while every other field here
                 * is a String or an Object and reads null.
                 */
                public int transAmt;
                public String transDesc;

                public Object getBankName() {
                    return bankName;
                }

                public void setBankName(Object bankName) {
                    this.bankName = bankName;
                }

                public Object getLoanUse() {
                    return loanUse;
                }

                public void setLoanUse(Object loanUse) {
                    this.loanUse = loanUse;
                }

                public Object getBankCardId() {
                    return bankCardId;
                }

                public void setBankCardId(Object bankCardId) {
                    this.bankCardId = bankCardId;
                }

                public Object getAppointdate() {
                    return appointdate;
                }

                public void setAppointdate(Object appointdate) {
                    this.appointdate = appointdate;
                }

                public String getCustNo() {
                    return custNo;
                }

                public void setCustNo(String custNo) {
                    this.custNo = custNo;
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

                /**
                 * A plain field read; no relation to TrialOrderInfoBean.totalAmt or any fee is
                 * enforced.
                 */
                public int getTransAmt() {
                    return transAmt;
                }

                public void setTransAmt(int transAmt) {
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
             * Each list entry is a separate Serializable object, so entries can be added, removed
             * or reordered without affecting the others or the parent's fields.
             */
            public static class TrialRepayPlanListBean implements Serializable {
                /**
                 * The actualPay fields and the matching pay fields, such as actualPayFineAmt and
                 * payFineAmt, are stored separately. Setting payFineAmt to 30 leaves
                 * actualPayFineAmt at its prior value, for example 0.
                 */
                public int actualPayFineAmt;
                public int actualPayPrincipalAmt;
                /**
                 * Stored as int here, while DataBean.payDate is a String; code that moves a value
                 * between them must convert it explicitly.
                 */
                public int payDate;
                public String orderNo;
                public int payOnetimeFee;
                /**
                 * Typed Object here but int in DataBean, so getTotalFee() on a plan entry may
                 * return null or any boxed type and needs a type check before arithmetic.
                 */
                public Object totalFee;
                public int payPeriodFee;
                public String planStatus;
                public int inteDate;
                public int payPrepayFee;
                /**
                 * Also Object here while TrialOrderInfoBean.totalAmt is an int, so the same name
                 * yields different types depending on which class is read.
                 */
                public Object totalAmt;
                public int payFineAmt;
                public Object unpayFee;
                /**
                 * Null until set, so an unset finish date cannot be told apart from one that was
                 * explicitly set to null.
                 */
                public Object finishDate;
                public Object unpayAmt;
                public Object repayWay;
                /**
                 * The int amounts in each entry are independent; payPrincipalAmt plus payInteAmt
                 * is not checked against totalAmt or any other total.
                 */
                public int payInteAmt;
                public int payPrincipalAmt;

                public int getActualPayFineAmt() {
                    return actualPayFineAmt;
                }

                public void setActualPayFineAmt(int actualPayFineAmt) {
                    this.actualPayFineAmt = actualPayFineAmt;
                }

                public int getActualPayPrincipalAmt() {
                    return actualPayPrincipalAmt;
                }

                public void setActualPayPrincipalAmt(int actualPayPrincipalAmt) {
                    this.actualPayPrincipalAmt = actualPayPrincipalAmt;
                }

                public int getPayDate() {
                    return payDate;
                }

                public void setPayDate(int payDate) {
                    this.payDate = payDate;
                }

                public String getOrderNo() {
                    return orderNo;
                }

                public void setOrderNo(String orderNo) {
                    this.orderNo = orderNo;
                }

                public int getPayOnetimeFee() {
                    return payOnetimeFee;
                }

                public void setPayOnetimeFee(int payOnetimeFee) {
                    this.payOnetimeFee = payOnetimeFee;
                }

                public Object getTotalFee() {
                    return totalFee;
                }

                public void setTotalFee(Object totalFee) {
                    this.totalFee = totalFee;
                }

                public int getPayPeriodFee() {
                    return payPeriodFee;
                }

                public void setPayPeriodFee(int payPeriodFee) {
                    this.payPeriodFee = payPeriodFee;
                }

                public String getPlanStatus() {
                    return planStatus;
                }

                public void setPlanStatus(String planStatus) {
                    this.planStatus = planStatus;
                }

                public int getInteDate() {
                    return inteDate;
                }

                public void setInteDate(int inteDate) {
                    this.inteDate = inteDate;
                }

                public int getPayPrepayFee() {
                    return payPrepayFee;
                }

                public void setPayPrepayFee(int payPrepayFee) {
                    this.payPrepayFee = payPrepayFee;
                }

                public Object getTotalAmt() {
                    return totalAmt;
                }

                public void setTotalAmt(Object totalAmt) {
                    this.totalAmt = totalAmt;
                }

                public int getPayFineAmt() {
                    return payFineAmt;
                }

                public void setPayFineAmt(int payFineAmt) {
                    this.payFineAmt = payFineAmt;
                }

                public Object getUnpayFee() {
                    return unpayFee;
                }

                public void setUnpayFee(Object unpayFee) {
                    this.unpayFee = unpayFee;
                }

                public Object getFinishDate() {
                    return finishDate;
                }

                public void setFinishDate(Object finishDate) {
                    this.finishDate = finishDate;
                }

                public Object getUnpayAmt() {
                    return unpayAmt;
                }

                public void setUnpayAmt(Object unpayAmt) {
                    this.unpayAmt = unpayAmt;
                }

                public Object getRepayWay() {
                    return repayWay;
                }

                public void setRepayWay(Object repayWay) {
                    this.repayWay = repayWay;
                }

                public int getPayInteAmt() {
                    return payInteAmt;
                }

                public void setPayInteAmt(int payInteAmt) {
                    this.payInteAmt = payInteAmt;
                }

                public int getPayPrincipalAmt() {
                    return payPrincipalAmt;
                }

                /**
                 * Assigns the field directly, with no range or sign check, so negative amounts are
                 * stored as given.
                 */
                public void setPayPrincipalAmt(int payPrincipalAmt) {
                    this.payPrincipalAmt = payPrincipalAmt;
                }
            }
        }
    }
}
