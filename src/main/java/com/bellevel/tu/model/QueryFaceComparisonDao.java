/*
 * Server answer of the face comparison; only data.isPass is read from it.
 */
package com.bellevel.tu.model;

public class QueryFaceComparisonDao extends BaseDao {

    public DataBean data;

    public static class DataBean {
        /**
         * 1 once the face check passed.
         */
        public int isPass;
    }
}
