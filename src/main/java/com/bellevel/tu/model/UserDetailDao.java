/*
 * Holds a response envelope with an integer code, a message and one user record, and the user
 * record in turn holds a list of tag records. Each level exposes public fields plus getters and
 * setters that read or write those same fields, with no validation, conversion or copying. Unset
 * fields keep Java defaults: 0 for numeric fields, null for strings, objects and lists.
 */
package com.bellevel.tu.model;

import java.util.List;

public class UserDetailDao {

    /**
     * The envelope's code is int while DataBean has its own String code and message, so the two
     * levels carry separate status values that this class never compares or merges.
     */
    public int code;
    public String msg;
    /**
     * A single record rather than a list; null until set, so callers must check it before reading
     * user fields.
     */
    public DataBean data;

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

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A String, not an int like the outer code, so a value such as "0" has to be compared as
         * text, not numerically.
         */
        public String code;
        public String message;
        public String loginId;
        public String userId;
        public String custId;
        public String certId;
        public String certTyp;
        public String certCountry;
        public String custName;
        public String email;
        public String sex;
        /**
         * A long stored as given; no date type, time zone or format is applied here.
         */
        public long birthday;
        public String userSta;
        public String athSta;
        public String silentRegistrationFlag;
        /**
         * Typed as Object while custName and loginId are String, so callers must check its runtime
         * type before using it as text.
         */
        public Object userName;
        public String bindSta;
        /**
         * Stored and returned by reference with no copy; null and an empty list are distinct
         * states callers must both handle.
         */
        public List<CustTagsBean> custTags;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getLoginId() {
            return loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCustId() {
            return custId;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public String getCertId() {
            return certId;
        }

        public void setCertId(String certId) {
            this.certId = certId;
        }

        public String getCertTyp() {
            return certTyp;
        }

        public void setCertTyp(String certTyp) {
            this.certTyp = certTyp;
        }

        public String getCertCountry() {
            return certCountry;
        }

        public void setCertCountry(String certCountry) {
            this.certCountry = certCountry;
        }

        public String getCustName() {
            return custName;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public long getBirthday() {
            return birthday;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public String getUserSta() {
            return userSta;
        }

        public void setUserSta(String userSta) {
            this.userSta = userSta;
        }

        public String getAthSta() {
            return athSta;
        }

        public void setAthSta(String athSta) {
            this.athSta = athSta;
        }

        public String getSilentRegistrationFlag() {
            return silentRegistrationFlag;
        }

        public void setSilentRegistrationFlag(String silentRegistrationFlag) {
            this.silentRegistrationFlag = silentRegistrationFlag;
        }

        public Object getUserName() {
            return userName;
        }

        public void setUserName(Object userName) {
            this.userName = userName;
        }

        public String getBindSta() {
            return bindSta;
        }

        public void setBindSta(String bindSta) {
            this.bindSta = bindSta;
        }

        /**
         * Returns the live list, so adding an entry to it changes this record's tags directly.
         */
        public List<CustTagsBean> getCustTags() {
            return custTags;
        }

        public void setCustTags(List<CustTagsBean> custTags) {
            this.custTags = custTags;
        }

        /**
         * One tag entry; its custId is a separate field from the enclosing record's custId, and
         * nothing here checks that the two match.
         */
        public static class CustTagsBean {

            public Object creator;
            public Object updator;
            /**
             * Defaults to 0, so an entry whose id was never set reads as id 0.
             */
            public int id;
            /**
             * createtime and updatetime are independent longs; no setter updates updatetime when
             * other fields change.
             */
            public long createtime;
            public String tagSta;
            public String custId;
            public long updatetime;
            public String custTag;
            /**
             * A String rather than a boolean, so any text is accepted and callers decide how to
             * interpret it.
             */
            public String isCover;
            /**
             * Object, so it can stay null where the long time fields would read 0 when unset.
             */
            public Object tagEndDat;
            public String tagTyp;

            public Object getCreator() {
                return creator;
            }

            public void setCreator(Object creator) {
                this.creator = creator;
            }

            public Object getUpdator() {
                return updator;
            }

            public void setUpdator(Object updator) {
                this.updator = updator;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(long createtime) {
                this.createtime = createtime;
            }

            public String getTagSta() {
                return tagSta;
            }

            public void setTagSta(String tagSta) {
                this.tagSta = tagSta;
            }

            public String getCustId() {
                return custId;
            }

            public void setCustId(String custId) {
                this.custId = custId;
            }

            public long getUpdatetime() {
                return updatetime;
            }

            public void setUpdatetime(long updatetime) {
                this.updatetime = updatetime;
            }

            public String getCustTag() {
                return custTag;
            }

            public void setCustTag(String custTag) {
                this.custTag = custTag;
            }

            public String getIsCover() {
                return isCover;
            }

            public void setIsCover(String isCover) {
                this.isCover = isCover;
            }

            public Object getTagEndDat() {
                return tagEndDat;
            }

            public void setTagEndDat(Object tagEndDat) {
                this.tagEndDat = tagEndDat;
            }

            public String getTagTyp() {
                return tagTyp;
            }

            /**
             * As with every setter in these beans, the value is stored unchanged, including null
             * or an empty string.
             */
            public void setTagTyp(String tagTyp) {
                this.tagTyp = tagTyp;
            }
        }
    }
}
