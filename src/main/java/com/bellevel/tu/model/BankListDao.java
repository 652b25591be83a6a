/*
 * Holds a response made of a numeric code, a message and a list of DataBean records, each with
 * card and account fields plus creator and update fields. Both classes are Serializable, so an
 * instance can be written with Java serialization; that succeeds only if the list and every value
 * in the Object-typed fields are serializable too.
 */
package com.bellevel.tu.model;

import java.io.Serializable;
import java.util.List;

public class BankListDao implements Serializable {

    public int code;
    public String msg;
    /**
     * Null until set; getData returns this same list, so changes a caller makes to it show up
     * here.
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Must be Serializable as well, or serializing a BankListDao whose list holds records throws
     * NotSerializableException.
     */
    public static class DataBean implements Serializable{

        public int bcId;
        public String custId;
        public String cardNo;
        public String accountNo;
        public String cardTyp;
        /**
         * An int, so it reads 0 when never set.
         */
        public int delStatus;
        public String creator;
        /**
         * Typed as Object, so any value may be stored; with Java serialization a non-serializable
         * value here makes writing the whole object fail.
         */
        public Object createtime;
        public String updator;
        public Object updatetime;
        public Object merchantNo;
        public String cardName;

        /**
         * Sets only six fields; delStatus stays 0 and creator, updator, createtime, updatetime and
         * merchantNo stay null until their setters run. Because this is the only constructor,
         * DataBean has no no-argument constructor.
         */
        public DataBean(int bcId, String custId, String cardNo, String accountNo, String cardTyp, String cardName) {
            this.bcId = bcId;
            this.custId = custId;
            this.cardNo = cardNo;
            this.accountNo = accountNo;
            this.cardTyp = cardTyp;
            this.cardName = cardName;
        }

        public int getBcId() {
            return bcId;
        }

        public void setBcId(int bcId) {
            this.bcId = bcId;
        }

        public String getCustId() {
            return custId;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        public String getCardTyp() {
            return cardTyp;
        }

        public void setCardTyp(String cardTyp) {
            this.cardTyp = cardTyp;
        }

        public int getDelStatus() {
            return delStatus;
        }

        public void setDelStatus(int delStatus) {
            this.delStatus = delStatus;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public Object getCreatetime() {
            return createtime;
        }

        public void setCreatetime(Object createtime) {
            this.createtime = createtime;
        }

        public String getUpdator() {
            return updator;
        }

        public void setUpdator(String updator) {
            this.updator = updator;
        }

        public Object getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(Object updatetime) {
            this.updatetime = updatetime;
        }

        public Object getMerchantNo() {
            return merchantNo;
        }

        public void setMerchantNo(Object merchantNo) {
            this.merchantNo = merchantNo;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }
    }
}
