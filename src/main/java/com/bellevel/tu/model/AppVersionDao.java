/*
 * Answer of queryAppVersion. Beside BaseDao's code and msg, its data describes the published
 * version, where to download it, and the popup and diversion flags.
 */
package com.bellevel.tu.model;

public class AppVersionDao extends BaseDao {

    public DataBean data;

    public static class DataBean {
        /**
         * 0 no upgrade; 2 marks the upgrade flag.
         */
        public int upadateType;
        public String versionName;
        public String downloadUrl;
        public String description;
        public int versionCode;
        /**
         * 1 shows the home popup.
         */
        public int isPopup;
        public String diversionUrl;
        public int diversionStatus;
    }
}
