/*
 * Answer of queryLoanAmount: the loan status string and the available amount as an int. Only data
 * and loanStatus have getters.
 */
package com.bellevel.tu.model;

public class LoanAmountDao extends BaseDao {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String loanStatus;
        /**
         * Credit still available.
         */
        public int cashLoanAmount;

        public String getLoanStatus() {
            return loanStatus;
        }
    }
}
