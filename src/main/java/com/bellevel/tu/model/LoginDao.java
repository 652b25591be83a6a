/*
 * Answer of login, with userId, mobile, token, custName and certId in data. Only userId, token and
 * custName have getters; the rest are read as public fields.
 */
package com.bellevel.tu.model;

public class LoginDao extends BaseDao {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String userId;
        public String mobile;
        public String token;
        public String custName;
        public String certId;

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public String getCustName() {
            return custName;
        }
    }
}
