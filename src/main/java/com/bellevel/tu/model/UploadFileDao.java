/*
 * Server answer of a file upload; data.fullFilePath gives the path string the server returned for
 * the file.
 */
package com.bellevel.tu.model;

public class UploadFileDao extends BaseDao {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String fullFilePath;

        public String getFullFilePath() {
            return fullFilePath;
        }
    }
}
