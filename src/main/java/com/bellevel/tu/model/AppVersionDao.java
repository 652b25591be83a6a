package com.bellevel.tu.model;

public class AppVersionDao extends BaseDao {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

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

        public int getUpadateType() {
            return upadateType;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getDescription() {
            return description;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public int getIsPopup() {
            return isPopup;
        }

        public String getDiversionUrl() {
            return diversionUrl;
        }

        public int getDiversionStatus() {
            return diversionStatus;
        }
    }
}
