/*
 * Exposes the SPUtils key-value store through static getters and setters for the user's session,
 * loan figures, identity, upgrade notice, ad attribution, location and backend address. Every call
 * obtains SPUtils.getInstance(UIUtils.getContext()) again, so the context must be available before
 * any method runs, and each getter passes its own fallback for an absent key. The save methods
 * write groups of related keys, and clear() removes the session and loan related subset.
 * setBaseUrl both persists the address and resets the ApiRetrofit and ApiRetrofit2 instances.
 */
package com.bellevel.tu.app;

import com.bellevel.tu.api.ApiRetrofit;
import com.bellevel.tu.api.ApiRetrofit2;
import com.bellevel.tu.util.AppVersionUtil;
import com.bellevel.tu.util.SPUtils;
import com.bellevel.tu.util.UIUtils;

import java.util.List;

public class UserCache {

    // Backend address; still the last setBaseUrl value after clear() drops the saved one.
    private static String baseUrl = "http://127.0.0.1:8080/usercenterapp/";

    public static void setAuthenticationStep(final int authenticationStep) {
        SPUtils.getInstance(UIUtils.getContext()).putInt(AppConst.User.AUTHENTICATION_STEP_KEY, authenticationStep);
    }

    public static void setUserAvatar(final int avatar) {
        SPUtils.getInstance(UIUtils.getContext()).putInt(AppConst.User.USER_AVATAR_KEY, avatar);
    }

    public static void setSavePopupFlag(final int state) {
        SPUtils.getInstance(UIUtils.getContext()).putInt(AppConst.User.SAVE_POPUP_FLAG_KEY, state);
    }

    /**
     * Returns 0 when no step has been saved, which is also the result after clear() removes the
     * key.
     */
    public static int getAuthenticationStep() {
        return SPUtils.getInstance(UIUtils.getContext()).getInt(AppConst.User.AUTHENTICATION_STEP_KEY, 0);
    }

    public static String getLocationCity() {
        // Returns the fallback "unkown" when no city is stored; MapUtil.buildDeviceParams sends
        // whatever this returns as the city parameter.
        return SPUtils.getInstance(UIUtils.getContext()).getString(AppConst.User.LOCATION_CITY_KEY, "unkown");
    }

    /**
     * Defaults to true, so before any setUpgradeFlag call, and again after clear() removes the
     * key, the flag reads as set.
     */
    public static boolean getUpgradeFlag() {
        return SPUtils.getInstance(UIUtils.getContext()).getBoolean(AppConst.User.UPGRADE_FLAG_KEY, true);
    }

    public static int getUpgradeType() {
        // Returns 2 until saveUpgradeInfo stores an upgrade type; clear() does not remove this
        // key.
        return SPUtils.getInstance(UIUtils.getContext()).getInt(AppConst.User.UPGRADE_TYPE_KEY, 2);
    }

    public static int getUserAvatar() {
        return SPUtils.getInstance(UIUtils.getContext()).getInt(AppConst.User.USER_AVATAR_KEY, 0);
    }

    public static String getVersionUrl() {

        // Returns "0" until saveUpgradeInfo stores a version URL.
        return SPUtils.getInstance(UIUtils.getContext()).getString(AppConst.User.VERSION_URL_KEY, "0");
    }

    public static String getAdContent() {

        // All four ad getters fall back to "googleplay". MapUtil.buildDeviceParams sends
        // getAdSource as touchchannel, so an unset source still yields a non-empty value there.
        return SPUtils.getInstance(UIUtils.getContext()).getString(AppConst.User.AD_CONTENT_KEY, "googleplay");
    }

    public static String getAdMedia() {

        return SPUtils.getInstance(UIUtils.getContext()).getString(AppConst.User.AD_MEDIA_KEY, "googleplay");
    }

    public static String getAdSource() {

        return SPUtils.getInstance(UIUtils.getContext()).getString(AppConst.User.AD_SOURCE_KEY, "googleplay");
    }

    public static String getAdWord() {

        return SPUtils.getInstance(UIUtils.getContext()).getString(AppConst.User.AD_WORD_KEY, "googleplay");
    }

    public static int getSavePopupFlag() {

        // Returns 1 until setSavePopupFlag stores another value; clear() leaves this key in place.
        return SPUtils.getInstance(UIUtils.getContext()).getInt(AppConst.User.SAVE_POPUP_FLAG_KEY, 1);
    }

    public static String getSaveStatus() {

        // Both save status values are strings, with fallbacks "fail" here and "no" in
        // getSaveStatusFlag.
        return SPUtils.getInstance(UIUtils.getContext()).getString(AppConst.User.SAVE_STATUS_KEY, "fail");
    }


    public static String getSaveStatusFlag() {

        return SPUtils.getInstance(UIUtils.getContext()).getString(AppConst.User.SAVE_STATUS_FLAG_KEY, "no");
    }

    public static void setTipFlag(final boolean tipFlag) {
        SPUtils.getInstance(UIUtils.getContext()).putBoolean(AppConst.User.TIP_FLAG_KEY, tipFlag);
    }

    public static void setUpgradeFlag(final boolean upgradeFlag) {
        SPUtils.getInstance(UIUtils.getContext()).putBoolean(AppConst.User.UPGRADE_FLAG_KEY, upgradeFlag);
    }

    public static void setLocation(double lat, double lng) {
        // Coordinates are stored as text via String.valueOf, e.g. latitude -6.2 is saved as
        // "-6.2". getLatitude and getLongitude return that text unparsed, with "0" when nothing
        // was saved.
        SPUtils.getInstance(UIUtils.getContext()).putString(AppConst.User.LATITUDE, String.valueOf(lat));
        SPUtils.getInstance(UIUtils.getContext()).putString(AppConst.User.LONGITUDE, String.valueOf(lng));
    }

    /**
     * Stores id, token and custName exactly as given. phone must not be null, since isEmpty is
     * called on it, and it is stored only under the condition below.
     */
    public static void saveLoginInfo(final String id, final String phone,
                                     final String token, final String custName) {

        SPUtils.getInstance(UIUtils.getContext()).putString(AppConst.User.ID, id);
        SPUtils.getInstance(UIUtils.getContext()).putString(AppConst.User.TOKEN, token);
        // The phone is saved only when it has at least two characters, with one leading zero
        // removed: "0812" is saved as "812" and "812" as is. A phone of "" or "0" leaves any
        // previously saved phone unchanged.
        if (!phone.isEmpty() && phone.length() > 1) {
            String subPhoneNumber = phone.startsWith("0") ? phone.substring(1, phone.length()) : phone;
            SPUtils.getInstance(UIUtils.getContext()).putString(AppConst.User.PHONE, subPhoneNumber);
        }

        SPUtils.getInstance(UIUtils.getContext()).putString(AppConst.User.CUST_NAME_KEY, custName);
    }

    /**
     * Removes the session, loan, identity, avatar, authorize list and upgrade flag keys, and the
     * saved base URL. It does not reset the ApiRetrofit instances, unlike setBaseUrl.
     */
    public static void clear() {
        SPUtils.getInstance(UIUtils.getContext()).remove(AppConst.User.ID);
        SPUtils.getInstance(UIUtils.getContext()).remove(AppConst.User.TOKEN);
        SPUtils.getInstance(UIUtils.getContext()).remove(AppConst.User.LOAN_STATUS_KEY);
        SPUtils.getInstance(UIUtils.getContext()).remove(AppConst.User.CASH_LOAN_AMOUNT_KEY);
        SPUtils.getInstance(UIUtils.getContext()).remove(AppConst.User.AUTHENTICATION_STEP_KEY);
        SPUtils.getInstance(UIUtils.getContext()).remove(AppConst.User.USER_NAME_KEY);
        SPUtils.getInstance(UIUtils.getContext()).remove(AppConst.User.KTP_KEY);
        SPUtils.getInstance(UIUtils.getContext()).remove(AppConst.User.USER_AVATAR_KEY);

        // 清除authorize列表
        SPUtils.getInstance(UIUtils.getContext()).remove(AppConst.User.AUTHORIZE_LIST_KEY);

        SPUtils.getInstance(UIUtils.getContext()).remove(AppConst.User.LOAN_AMOUNT_KEY);

        // With this key gone, getUpgradeFlag returns its default true again.
        SPUtils.getInstance(UIUtils.getContext()).remove(AppConst.User.UPGRADE_FLAG_KEY);

        SPUtils.getInstance(UIUtils.getContext()).remove(AppConst.User.BASE_URL_KEY);
    }

    public static void saveLoanStatus(final String loanStatus, final int cashLoanAmount) {
        SPUtils.getInstance(UIUtils.getContext()).putString(AppConst.User.LOAN_STATUS_KEY, loanStatus);
        SPUtils.getInstance(UIUtils.getContext()).putInt(AppConst.User.CASH_LOAN_AMOUNT_KEY, cashLoanAmount);
    }

    public static String getBaseUrl() {
        // A saved address takes priority. The static field is used only when the key is absent,
        // e.g. on first run or after clear().
        return SPUtils.getInstance(UIUtils.getContext())
                .getString(AppConst.User.BASE_URL_KEY, baseUrl);
    }

    public static int getCashLoanAmount() {
        return SPUtils.getInstance(UIUtils.getContext()).
                getInt(AppConst.User.CASH_LOAN_AMOUNT_KEY, 0);
    }

    public static String getCountryCode() {
        return SPUtils.getInstance(UIUtils.getContext())
                .getString(AppConst.User.COUNTRY_CODE_KEY, "62");
    }

    public static String getCustName() {
        return SPUtils.getInstance(UIUtils.getContext())
                .getString(AppConst.User.CUST_NAME_KEY, "");
    }

    public static String getDescription() {
        return SPUtils.getInstance(UIUtils.getContext())
                .getString(AppConst.User.DESCRIPTION, "Perbarui sekarang");
    }

    public static int getDiversionStatus() {
        return SPUtils.getInstance(UIUtils.getContext())
                .getInt(AppConst.User.DIVERSION_STATUS_KEY, 0);
    }

    public static String getDiversionUrl() {
        return SPUtils.getInstance(UIUtils.getContext())
                .getString(AppConst.User.DIVERSION_URL_KEY, AppConst.WEB_URL + "#/river?id=1");
    }

    public static String getId() {
        return SPUtils.getInstance(UIUtils.getContext())
                .getString(AppConst.User.ID, "");
    }

    public static String getKtp() {
        return SPUtils.getInstance(UIUtils.getContext())
                .getString(AppConst.User.KTP_KEY, "");
    }

    public static String getLatitude() {
        return SPUtils.getInstance(UIUtils.getContext())
                .getString(AppConst.User.LATITUDE, "0");
    }

    public static int getLoanAmount() {
        return SPUtils.getInstance(UIUtils.getContext())
                .getInt(AppConst.User.LOAN_AMOUNT_KEY, 0);
    }

    public static String getLoanStatus() {
        // The loan status is stored as text with fallback "0", while getCashLoanAmount stores an
        // int with fallback 0; saveLoanStatus writes both together.
        return SPUtils.getInstance(UIUtils.getContext())
                .getString(AppConst.User.LOAN_STATUS_KEY, "0");
    }

    public static String getLongitude() {
        return SPUtils.getInstance(UIUtils.getContext())
                .getString(AppConst.User.LONGITUDE, "0");
    }

    public static String getPhone() {
        return SPUtils.getInstance(UIUtils.getContext())
                .getString(AppConst.User.PHONE, "");
    }

    public static String getToken() {
        return SPUtils.getInstance(UIUtils.getContext())
                .getString(AppConst.User.TOKEN, "");
    }

    public static String getUserName() {
        return SPUtils.getInstance(UIUtils.getContext())
                .getString(AppConst.User.USER_NAME_KEY, "");
    }

    public static String getVersionName() {
        return SPUtils.getInstance(UIUtils.getContext())
                .getString(AppConst.User.VERSION_NAME_KEY, AppVersionUtil.getVersionName());
    }

    //  ============================= 保存authorize列表  ============================
    public static <T> boolean saveAuthorizeList(List<T> authorizeList) {
        // Returns whatever SPUtils.putList reports for the write. The list replaces any list
        // previously stored under AUTHORIZE_LIST_KEY.
        return SPUtils.getInstance(UIUtils.getContext()).putList(AppConst.User.AUTHORIZE_LIST_KEY, authorizeList);
    }

    //  ============================= 获取authorize列表  ============================
    public static <T> List<T> getAuthorizeList(Class<T> clazz) {
        // clazz gives SPUtils the element type used to rebuild the stored list.
        return SPUtils.getInstance(UIUtils.getContext()).
                getList(AppConst.User.AUTHORIZE_LIST_KEY, clazz);
    }

    //  ============================= 保存用户名信息  ============================
    public static void saveUserName(final String userName) {
        // The same name goes to both USER_NAME_KEY and CUST_NAME_KEY, so getCustName afterwards
        // returns it instead of the custName from saveLoginInfo.
        SPUtils.getInstance(UIUtils.getContext()).putString(AppConst.User.USER_NAME_KEY, userName);
        SPUtils.getInstance(UIUtils.getContext()).putString(AppConst.User.CUST_NAME_KEY, userName);
    }

    //  ============================= 保存baseUrl  ============================
    public static void setBaseUrl(final String baseUrl) {
        // The field is updated as well as the saved key, so getBaseUrl keeps returning this
        // address even after clear() removes the key.
        UserCache.baseUrl = baseUrl;
        SPUtils.getInstance(UIUtils.getContext()).putString(AppConst.User.BASE_URL_KEY, baseUrl);
        // The request singletons read the address once: rebuild them.
        ApiRetrofit.mInstance = null;
        ApiRetrofit2.mInstance = null;
    }

    //  ============================= 保存额度信息  ============================
    public static void setLoanAmount(final int loanAmount) {
        SPUtils.getInstance(UIUtils.getContext()).putInt(AppConst.User.LOAN_AMOUNT_KEY, loanAmount);
    }

    //  ============================= 保存用户ktp和userName信息  ============================
    public static void saveUserNameAndKtp(final String userName, final String ktp) {
        SPUtils.getInstance(UIUtils.getContext()).putString(AppConst.User.USER_NAME_KEY, userName);
        SPUtils.getInstance(UIUtils.getContext()).putString(AppConst.User.CUST_NAME_KEY, userName);
        SPUtils.getInstance(UIUtils.getContext()).putString(AppConst.User.KTP_KEY, ktp);
    }

    //  ============================= 保存用户升级信息  ============================
    public static void saveUpgradeInfo(final int upgradeType, final String versionName,
                                       final String versionUrl, final String description, final int status) {
        // Stores all five values together, after which getUpgradeType, getVersionName,
        // getVersionUrl and getDescription stop using their fallbacks. clear() removes none of
        // these keys.
        SPUtils.getInstance(UIUtils.getContext()).putInt(AppConst.User.UPGRADE_TYPE_KEY, upgradeType);
        SPUtils.getInstance(UIUtils.getContext()).putString(AppConst.User.VERSION_NAME_KEY, versionName);
        SPUtils.getInstance(UIUtils.getContext()).putString(AppConst.User.VERSION_URL_KEY, versionUrl);
        SPUtils.getInstance(UIUtils.getContext()).putString(AppConst.User.DESCRIPTION, description);
        SPUtils.getInstance(UIUtils.getContext()).putInt(AppConst.User.UPGRADE_STATUS_KEY, status);
    }

    //  ============================= 保存分流信息  ============================
    public static void saveDiversionInfo(final int diversionStatus, final String diversionUrl) {
        // Both values are written together; until then getDiversionStatus returns 0 and
        // getDiversionUrl returns its WEB_URL based default.
        SPUtils.getInstance(UIUtils.getContext()).putInt(AppConst.User.DIVERSION_STATUS_KEY, diversionStatus);
        SPUtils.getInstance(UIUtils.getContext()).putString(AppConst.User.DIVERSION_URL_KEY, diversionUrl);
    }

}
