/*
 * Holds app-wide constants as public static fields: numeric codes, account and loan status
 * strings, result and product identifiers, the web page address, local directory paths, and, in
 * the nested User class, the preference keys that UserCache reads and writes. Several names are
 * aliases set from another field during class initialization, so two names can share one value.
 * None of the fields are final, so an assignment at runtime changes the value for every later
 * reader. APP_NAME and the three paths are computed once, when AppConst is first loaded, by
 * calling AppVersionUtil and FileUtils.
 */
package com.bellevel.tu.app;

import com.bellevel.tu.util.AppVersionUtil;
import com.bellevel.tu.util.FileUtils;

public class AppConst {

    public static int CODE_17 = 17;
    public static int CODE_18 = 18;
    /**
     * FROM_ACCOUNT_KIT copies the value of CODE_17 at class initialization, so assigning CODE_17
     * later leaves FROM_ACCOUNT_KIT at 17.
     */
    public static int FROM_ACCOUNT_KIT = CODE_17;
    public static int CODE_23 = 23;

    /**
     * Evaluated when AppConst is first loaded; CHANNEL then takes the same string, so both start
     * equal but can be reassigned independently.
     */
    public static String APP_NAME = AppVersionUtil.getAppName();
    public static String CHANNEL = APP_NAME;
    // Address of the web pages (agreements, help, popups); runs and tests point it at this machine.
    public static String WEB_URL = "http://127.0.0.1:8083/";

    public static String STATUS_UNAUTHORIZED = "unauthorized";
    public static String STATUS_TEMP_APPLY = "temp_apply";
    public static String STATUS_NO_APPLY = "no_apply";
    public static String STATUS_APPLY_UNAUTHORIZED = "apply_unauthorized";
    public static String STATUS_APPLY_CREDITED = "apply_credited";
    public static String STATUS_BORROWED = "borrowed";
    public static String STATUS_BILL_OVERDUE = "bill_overdue";

    public static String STATUS_ACCOUNT_EXCEPTION = "account_exception";

    public static String STATUS_APPLY_REFUSE = "apply_refuse";

    public static String STATUS_AMOUNT_EXPIRE = "amount_expire";

    public static String STATUS_CONTROL_PERIOD = "control_period";
    public static String STATUS_AMOUNT_FREEZE = "amount_freeze";


    public static String RESULT_CODE_D001 = "D001";
    /**
     * CREDITTYPE_D001 takes the same "D001" string as RESULT_CODE_D001 at class initialization.
     */
    public static String CREDITTYPE_D001 = RESULT_CODE_D001;

    public static String RESULT_CODE_D002 = "D002";

    public static int CODE_1010 = 1010;
    /**
     * Both names are set from CODE_1010 in one declaration, so SUCCESS_CODE and CODE_SUCCESS both
     * hold 1010.
     */
    public static int SUCCESS_CODE = CODE_1010, CODE_SUCCESS = CODE_1010;

    public static int CODE_1011 = 1011;
    /**
     * LOGIN_EXPIRED_CODE and CODE_LOGIN_EXPIRED both hold 1011, copied from CODE_1011 at class
     * initialization.
     */
    public static int LOGIN_EXPIRED_CODE = CODE_1011, CODE_LOGIN_EXPIRED = CODE_1011;


    public static int CODE_1020 = 1020;
    public static int PASSWORD_ERROR_CODE = CODE_1020;

    public static int CODE_1022 = 1022;

    public static int CODE_1023 = 1023;

    public static int CODE_1030 = 1030;

    public static int CODE_1040 = 1040;

    public static int CODE_1041 = 1041;

    public static int CODE_1042 = 1042;

    public static int CODE_1043 = 1043;


    public static int CODE_1050 = 1050;

    public static int CODE_1080 = 1080;

    public static int CODE_1051 = 1051;

    public static String PRODUCT_IND_ENT = "IND_ENT";

    public static String PRODUCT_PRE_CEN = "PRE_CEN";

    public static String PRODUCT_REC_AWD_ENT = "REC_AWD_ENT";

    /**
     * Each path is the value FileUtils.getDirPath returns for that subdirectory name at class
     * load, and it is not recomputed afterwards.
     */
    public static String CRASH_PATH = FileUtils.getDirPath("crash");
    public static String ID_CARD_PATH = FileUtils.getDirPath("idcard");
    public static String DOWNLOAD_PATH = FileUtils.getDirPath("download");

    /**
     * Preference keys used by UserCache through SPUtils. UserCache.clear() removes only part of
     * them; keys such as phone, custName, country code, location, ad and upgrade details keep
     * their stored values.
     */
    public static final class User {

        /**
         * Values are stored under these exact strings, which mix styles such as "AUTHORIZELIST",
         * "custName" and "savestatus"; changing a string leaves values saved under the old key
         * unreadable through the new one.
         */
        public static String AUTHORIZE_LIST_KEY = "AUTHORIZELIST";

        public static String CUST_NAME_KEY = "custName";

        public static String LOAN_AMOUNT_KEY = "LoanAmount";

        public static String DESCRIPTION = "description";

        //版本
        public static String UPGRADE_TYPE_KEY = "upgradeType";
        public static String VERSION_NAME_KEY = "versionName";
        public static String VERSION_URL_KEY = "versionUrl";

        public static String UPGRADE_FLAG_KEY = "UpgradeFlag";
        public static String UPGRADE_STATUS_KEY = "UpgradeStatus";

        public static String ID = "id";

        public static String TIP_FLAG_KEY = "TipFlag";

        public static String BASE_URL_KEY = "baseurl";

        //分流相关
        public static String DIVERSION_STATUS_KEY = "diversionStatus";
        public static String LATITUDE = "latitude";
        public static String DIVERSION_URL_KEY = "diversionUrl";
        public static String LONGITUDE = "longitude";

        public static String AD_SOURCE_KEY = "adSource";
        public static String AD_MEDIA_KEY = "adMedia";
        public static String AD_WORD_KEY = "adWord";
        public static String AD_CONTENT_KEY = "adContent";

        public static String PHONE = "phone";

        public static String SAVE_STATUS_KEY = "savestatus";
        public static String SAVE_STATUS_FLAG_KEY = "savestatusFlag";
        public static String SAVE_POPUP_FLAG_KEY = "savePopupFlag";

        public static String TOKEN = "token";
        public static String COUNTRY_CODE_KEY = "countryCode";     // 国家代码
        public static String LOAN_STATUS_KEY = "loanStatus";       // 贷款状态
        public static String CASH_LOAN_AMOUNT_KEY = "cashLoanAmount";     // 贷款额度

        /**
         * getAuthenticationStep reads this key with fallback 0, and clear() removes it, so the
         * step returns to 0 after clear().
         */
        public static String AUTHENTICATION_STEP_KEY = "AuthenticationStep";   // 认证步数
        public static String USER_NAME_KEY = "userName";
        public static String KTP_KEY = "ktp";                   // 身份证
        public static String USER_AVATAR_KEY = "userAvatar";       // 用户头像类型
        public static String LOCATION_CITY_KEY = "location_city";
    }

}
