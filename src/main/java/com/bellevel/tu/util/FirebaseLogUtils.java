/*
 * Turns each named moment in the app into a pair of analytics calls made through one shared
 * instance. Every logX method other than logEvent builds a new Bundle and fills one string entry:
 * either the customer name from UserCache under user_name, or a fixed text under user. It passes
 * that bundle with an event key to logEvent, then calls the matching method on the AppsFlyerUtils
 * singleton. Because logEvent has an empty body, the key and bundle go no further, and the
 * AppsFlyerUtils call is the step with an effect outside this class. The log methods read no
 * fields and keep no state between calls, so callers may use them in any order.
 */
package com.bellevel.tu.util;

import android.os.Bundle;

import com.bellevel.tu.app.UserCache;

/**
 * Besides getInstance, the implicit public constructor lets code create separate instances, each
 * with its own prefix fields; the log methods behave the same on any instance.
 */
public class FirebaseLogUtils {

    public String defaultPrefix = "p_";
    /**
     * Field initializers run in declaration order and this one reads defaultPrefix by simple name,
     * so defaultPrefix must stay declared first; prefix then holds the same "p_" string, and
     * reassigning defaultPrefix later does not change it.
     */
    public String prefix = defaultPrefix;

    /**
     * Public and non-final, so other code can replace or clear it; once it is set to null, the
     * next getInstance call builds a new instance.
     */
    public static FirebaseLogUtils mInstance;

    /**
     * The outer null test skips the lock once the instance exists; the inner test, made while
     * holding the class lock, stops a thread that waited on the lock from building a second
     * instance after another thread already set one.
     */
    public static FirebaseLogUtils getInstance() {
        if (mInstance == null) {
            synchronized (FirebaseLogUtils.class) {
                if (mInstance == null) {
                    mInstance = new FirebaseLogUtils();
                }
            }
        }
        return mInstance;
    }

    // No-op: events are not sent from here.
    public void logEvent(String key, Bundle bundle) {
    }

    /**
     * logApply1 to logApply7 share one shape: the key start_apply_N and the AppsFlyerUtils method
     * trackApplyN carry the same step number N.
     */
    public void logApply1() {
        // A new Bundle per call keeps values from one event out of the next.
        Bundle bundle = new Bundle();
        // If getCustName returns null, Bundle.putString stores null rather than throwing, so the
        // call still reaches the tracker.
        bundle.putString("user_name", UserCache.getCustName());
        // logEvent comes first; its body is empty, so it cannot throw and skip the AppsFlyerUtils
        // call below.
        logEvent("start_apply_1", bundle);
        // The tracker is fetched through getInstance on every call rather than kept in a field of
        // this class.
        AppsFlyerUtils.getInstance().trackApply1();
    }

    /**
     * Step 2 entry; its photo events further down use the plain start_apply_2_take_photo keys.
     */
    public void logApply2() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_2", bundle);
        AppsFlyerUtils.getInstance().trackApply2();
    }

    /**
     * Step 3 has no plain success or fail method; only its liveness methods carry _fail and
     * _success for this step.
     */
    public void logApply3() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_3", bundle);
        AppsFlyerUtils.getInstance().trackApply3();
    }

    /**
     * Step 4 has success and fail methods further down but, unlike step 1, no exit method.
     */
    public void logApply4() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_4", bundle);
        AppsFlyerUtils.getInstance().trackApply4();
    }

    /**
     * Step 5 is the only step with payroll events in addition to success and fail.
     */
    public void logApply5() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_5", bundle);
        AppsFlyerUtils.getInstance().trackApply5();
    }

    /**
     * Step 6 has a success and fail pair and no other sub-events.
     */
    public void logApply6() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_6", bundle);
        AppsFlyerUtils.getInstance().trackApply6();
    }

    /**
     * Every account-link event further down also starts with start_apply_7_, so they group under
     * this step.
     */
    public void logApply7() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7", bundle);
        AppsFlyerUtils.getInstance().trackApply7();
    }

    /**
     * Outcome methods add _success or _fail to the step key and call trackApplyNSuccess or
     * trackApplyNFail for the same N.
     */
    public void logApply1Success() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_1_success", bundle);
        AppsFlyerUtils.getInstance().trackApply1Success();
    }

    public void logApply1Fail() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_1_fail", bundle);
        AppsFlyerUtils.getInstance().trackApply1Fail();
    }

    /**
     * The _exit key exists only for step 1.
     */
    public void logApply1Exit() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_1_exit", bundle);
        AppsFlyerUtils.getInstance().trackApply1Exit();
    }

    /**
     * Step 2, unlike step 1, has no exit method, only this success and the fail below.
     */
    public void logApply2Success() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_2_success", bundle);
        AppsFlyerUtils.getInstance().trackApply2Success();
    }

    public void logApply2Fail() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_2_fail", bundle);
        AppsFlyerUtils.getInstance().trackApply2Fail();
    }

    /**
     * Step 4 outcome; step 4 has no sub-events beyond this pair.
     */
    public void logApply4Success() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_4_success", bundle);
        AppsFlyerUtils.getInstance().trackApply4Success();
    }

    public void logApply4Fail() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_4_fail", bundle);
        AppsFlyerUtils.getInstance().trackApply4Fail();
    }

    /**
     * Step 5 outcome, separate from the payroll photo success key further down.
     */
    public void logApply5Success() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_5_success", bundle);
        AppsFlyerUtils.getInstance().trackApply5Success();
    }

    public void logApply5Fail() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_5_fail", bundle);
        AppsFlyerUtils.getInstance().trackApply5Fail();
    }

    /**
     * Payroll events nest in three keys: start_apply_5_payroll, then _take_photo, then
     * _take_photo_success, with no fail key for the photo.
     */
    public void logApply5Payroll() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_5_payroll", bundle);
        AppsFlyerUtils.getInstance().trackApply5Payroll();
    }

    public void logApply5PayrollTakePhoto() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_5_payroll_take_photo", bundle);
        AppsFlyerUtils.getInstance().trackApply5PayrollTakePhoto();
    }

    public void logApply5PayrollTakePhotoSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_5_payroll_take_photo_success", bundle);
        AppsFlyerUtils.getInstance().trackApply5PayrollTakePhotoSuccess();
    }

    public void logApply6Success() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_6_success", bundle);
        AppsFlyerUtils.getInstance().trackApply6Success();
    }

    public void logApply6Fail() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_6_fail", bundle);
        AppsFlyerUtils.getInstance().trackApply6Fail();
    }

    /**
     * Step 7 overall outcome; the per-provider outcomes below report each provider key separately.
     */
    public void logApply7Success() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_success", bundle);
        AppsFlyerUtils.getInstance().trackApply7Success();
    }

    public void logApply7Fail() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_fail", bundle);
        AppsFlyerUtils.getInstance().trackApply7Fail();
    }


    /**
     * This key carries no step number, yet the bundle still holds the customer name.
     */
    public void logUnauthorized() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_unauthorized", bundle);
        AppsFlyerUtils.getInstance().trackUnauthorized();
    }

    /**
     * Step 1 KTP photo events come as take, fail and success keys, each with its own tracker
     * method; tips and trigger_picture are further keys in the same step.
     */
    public void logApply1TakeKtpPhoto() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_1_take_ktp_photo", bundle);
        AppsFlyerUtils.getInstance().trackApply1TakeKtpPhoto();
    }

    public void logApply1TakeKtpPhotoFail() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_1_take_ktp_photo_fail", bundle);
        AppsFlyerUtils.getInstance().trackApply1TakeKtpPhotoFail();
    }

    /**
     * Tips has no fail or success variant.
     */
    public void logApply1Tips() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_1_tips", bundle);
        AppsFlyerUtils.getInstance().trackApply1Tips();
    }

    public void logApply1TakeKtpPhotoSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_1_take_ktp_photo_success", bundle);
        AppsFlyerUtils.getInstance().trackApply1TakeKtpPhotoSuccess();
    }

    /**
     * Unlike the name-carrying methods, this one does not read UserCache; it stores a fixed text
     * under the key user, and that text begins with a space before the event name.
     */
    public void logApply1OrcFail() {
        Bundle bundle = new Bundle();
        bundle.putString("user", " start_apply_1_orc_fail");
        logEvent("start_apply_1_orc_fail", bundle);
        AppsFlyerUtils.getInstance().trackApply1OrcFail();
    }

    /**
     * Same fixed-text shape as logApply1OrcFail, leading space included; the two differ only in
     * the suffix.
     */
    public void logApply1OrcSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user", " start_apply_1_orc_success");
        logEvent("start_apply_1_orc_success", bundle);
        AppsFlyerUtils.getInstance().trackApply1OrcSuccess();
    }

    /**
     * trigger_picture keys exist for steps 1 and 2 only.
     */
    public void logApply1TriggerPicture() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_1_trigger_picture", bundle);
        AppsFlyerUtils.getInstance().trackApply1TriggerPicture();
    }

    /**
     * Step 2 photo methods form the same take, fail and success trio as the step 1 KTP ones,
     * without ktp in the key.
     */
    public void logApply2TakePhoto() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_2_take_photo", bundle);
        AppsFlyerUtils.getInstance().trackApply2TakePhoto();
    }

    public void logApply2TakePhotoFail() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_2_take_photo_fail", bundle);
        AppsFlyerUtils.getInstance().trackApply2TakePhotoFail();
    }

    public void logApply2TakePhotoSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_2_take_photo_success", bundle);
        AppsFlyerUtils.getInstance().trackApply2TakePhotoSuccess();
    }

    public void logApply2TriggerPicture() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_2_trigger_picture", bundle);
        AppsFlyerUtils.getInstance().trackApply2TriggerPicture();
    }

    /**
     * Credit card keys carry no step number and run take, take_photo, take_photo_success, with no
     * fail key.
     */
    public void logCreditCardTake() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_credit_card_take", bundle);
        AppsFlyerUtils.getInstance().trackCreditCardTake();
    }

    /**
     * The photo key adds _photo to the take key; only the photo has a success method.
     */
    public void logCreditCardTakePhoto() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_credit_card_take_photo", bundle);
        AppsFlyerUtils.getInstance().trackCreditCardTakePhoto();
    }

    public void logCreditCardTakePhotoSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_credit_card_take_photo_success", bundle);
        AppsFlyerUtils.getInstance().trackCreditCardTakePhotoSuccess();
    }

    /**
     * Stores its own event key as fixed text under user and reads no customer name; the
     * borrow-password, user_open, login, waiting-page, register, loan and repayment methods below
     * use the same shape.
     */
    public void logConfinBorrow() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_confin_borrow");
        logEvent("start_confin_borrow", bundle);
        AppsFlyerUtils.getInstance().trackConfinBorrow();
    }

    /**
     * Carries the customer name like the apply methods, though its key has no step number.
     */
    public void logCopyInvitationCode() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_copy_invitation_code", bundle);
        AppsFlyerUtils.getInstance().trackCopyInvitationCode();
    }

    /**
     * Step 3 liveness events: a start key plus _fail and _success, each paired with its own
     * tracker method.
     */
    public void logApply3Alive() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_3_alive", bundle);
        AppsFlyerUtils.getInstance().trackApply3Alive();
    }

    public void logApply3AliveFail() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_3_alive_fail", bundle);
        AppsFlyerUtils.getInstance().trackApply3AliveFail();
    }

    public void logApply3AliveSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_3_alive_success", bundle);
        AppsFlyerUtils.getInstance().trackApply3AliveSuccess();
    }

    /**
     * Each account-link provider below has start, _fail and _success methods, except two that have
     * only start and _success.
     */
    public void logApply7Facebook() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_facebook", bundle);
        AppsFlyerUtils.getInstance().trackApply7Facebook();
    }

    public void logApply7FacebookFail() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_facebook_fail", bundle);
        AppsFlyerUtils.getInstance().trackApply7FacebookFail();
    }

    public void logApply7FacebookSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_facebook_success", bundle);
        AppsFlyerUtils.getInstance().trackApply7FacebookSuccess();
    }

    /**
     * Same start, fail and success triple as the provider just above.
     */
    public void logApply7Grab() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_grab", bundle);
        AppsFlyerUtils.getInstance().trackApply7Grab();
    }

    public void logApply7GrabFail() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_grab_fail", bundle);
        AppsFlyerUtils.getInstance().trackApply7GrabFail();
    }

    public void logApply7GrabSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_grab_success", bundle);
        AppsFlyerUtils.getInstance().trackApply7GrabSuccess();
    }

    /**
     * This key keeps a capital letter, as do the keys of three other providers below, while the
     * rest are lower case; changing the case changes the key string passed to logEvent.
     */
    public void logApply7Instagram() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_Instagram", bundle);
        AppsFlyerUtils.getInstance().trackApply7Instagram();
    }

    public void logApply7InstagramFail() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_Instagram_fail", bundle);
        AppsFlyerUtils.getInstance().trackApply7InstagramFail();
    }

    public void logApply7InstagramSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_Instagram_success", bundle);
        AppsFlyerUtils.getInstance().trackApply7InstagramSuccess();
    }

    public void logApply7Linkedin() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_Linkedin", bundle);
        AppsFlyerUtils.getInstance().trackApply7Linkedin();
    }

    public void logApply7LinkedinFail() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_Linkedin_fail", bundle);
        AppsFlyerUtils.getInstance().trackApply7LinkedinFail();
    }

    public void logApply7LinkedinSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_Linkedin_success", bundle);
        AppsFlyerUtils.getInstance().trackApply7LinkedinSuccess();
    }

    /**
     * This provider's keys keep a capital letter throughout its triple.
     */
    public void logApply7Tokopedia() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_Tokopedia", bundle);
        AppsFlyerUtils.getInstance().trackApply7Tokopedia();
    }

    public void logApply7TokopediaFail() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_Tokopedia_fail", bundle);
        AppsFlyerUtils.getInstance().trackApply7TokopediaFail();
    }

    public void logApply7TokopediaSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_Tokopedia_success", bundle);
        AppsFlyerUtils.getInstance().trackApply7TokopediaSuccess();
    }

    /**
     * This provider has no fail method, so callers of this class have no way to report a failed
     * attempt for it.
     */
    public void logApply7Bpjs() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_bpjs", bundle);
        AppsFlyerUtils.getInstance().trackApply7Bpjs();
    }

    public void logApply7BpjsSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_bpjs_success", bundle);
        AppsFlyerUtils.getInstance().trackApply7BpjsSuccess();
    }

    public void logApply7Operator() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_operator", bundle);
        AppsFlyerUtils.getInstance().trackApply7Operator();
    }

    public void logApply7OperatorFail() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_operator_fail", bundle);
        AppsFlyerUtils.getInstance().trackApply7OperatorFail();
    }

    /**
     * Operator success; this provider has the full start, fail and success triple.
     */
    public void logApply7OperatorSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_operator_success", bundle);
        AppsFlyerUtils.getInstance().trackApply7OperatorSuccess();
    }

    public void logApply7GoJek() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_GoJek", bundle);
        AppsFlyerUtils.getInstance().trackApply7GoJek();
    }

    public void logApply7GoJekFail() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_GoJek_fail", bundle);
        AppsFlyerUtils.getInstance().trackApply7GoJekFail();
    }

    public void logApply7GoJekSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_GoJek_success", bundle);
        AppsFlyerUtils.getInstance().trackApply7GoJekSuccess();
    }

    /**
     * These keys are lower case, unlike the capitalised keys of the provider just above.
     */
    public void logApply7Lazada() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_lazada", bundle);
        AppsFlyerUtils.getInstance().trackApply7Lazada();
    }

    public void logApply7LazadaFail() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_lazada_fail", bundle);
        AppsFlyerUtils.getInstance().trackApply7LazadaFail();
    }

    public void logApply7LazadaSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_lazada_success", bundle);
        AppsFlyerUtils.getInstance().trackApply7LazadaSuccess();
    }

    /**
     * Follows the start-and-success-only shape of the earlier provider with no fail method.
     */
    public void logApply7Npwp() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_npwp", bundle);
        AppsFlyerUtils.getInstance().trackApply7Npwp();
    }

    public void logApply7NpwpSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("start_apply_7_npwp_success", bundle);
        AppsFlyerUtils.getInstance().trackApply7NpwpSuccess();
    }

    /**
     * Borrow-password outcomes have no start_ prefix in the key and read no customer name.
     */
    public void logBorrowMoneyPasswordFail() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "borrow_money_password_fail");
        logEvent("borrow_money_password_fail", bundle);
        AppsFlyerUtils.getInstance().trackBorrowMoneyPasswordFail();
    }

    public void logBorrowMoneyPasswordSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "borrow_money_password_success");
        logEvent("borrow_money_password_success", bundle);
        AppsFlyerUtils.getInstance().trackBorrowMoneyPasswordSuccess();
    }

    /**
     * Contact save outcomes also lack the start_ prefix but, unlike the password pair, carry the
     * customer name.
     */
    public void logContactSavedFail() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("contact_saved_fail", bundle);
        AppsFlyerUtils.getInstance().trackContactSavedFail();
    }

    /**
     * Success side of the contact save pair; the name is read from UserCache at call time.
     */
    public void logContactSavedSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user_name", UserCache.getCustName());
        logEvent("contact_saved_success", bundle);
        AppsFlyerUtils.getInstance().trackContactSavedSuccess();
    }

    /**
     * Does not read UserCache, so it builds the same bundle whether or not a customer name is
     * cached.
     */
    public void logUserOpen() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "user_open");
        logEvent("user_open", bundle);
        AppsFlyerUtils.getInstance().trackUserOpen();
    }

    /**
     * Sends start_login_success and calls trackLoginSuccessAlt.
     */
    public void logLoginSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_login_success");
        logEvent("start_login_success", bundle);
        // The Alt suffix sits on the tracker side here, while logLoginFailAlt carries it on this
        // side and calls plain trackLoginFail.
        AppsFlyerUtils.getInstance().trackLoginSuccessAlt();
    }

    public void logWaitingPageSuccess() {
        Bundle bundle = new Bundle();
        // Key and value use the spelling start_witing_page_sucess; editing it changes only what
        // goes to logEvent, and trackWaitingPageSuccess is called either way.
        bundle.putString("user", "start_witing_page_sucess");
        logEvent("start_witing_page_sucess", bundle);
        AppsFlyerUtils.getInstance().trackWaitingPageSuccess();
    }

    /**
     * Sends the waiting-page fail event. logLoginFailAlt sends start_login_fail.
     */
    public void logWaitingPageFail() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_witing_page_fail");
        // The fail key shares the witing spelling used by the success key.
        logEvent("start_witing_page_fail", bundle);
        AppsFlyerUtils.getInstance().trackWaitingPageFail();
    }

    /**
     * Login start; with logLoginSuccess and logLoginFailAlt it forms the login start, success and
     * fail trio.
     */
    public void logLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_login");
        logEvent("start_login", bundle);
        AppsFlyerUtils.getInstance().trackLogin();
    }

    /**
     * The Alt suffix is on this method's name only; the key and the tracker call use plain
     * login_fail names.
     */
    public void logLoginFailAlt() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_login_fail");
        logEvent("start_login_fail", bundle);
        AppsFlyerUtils.getInstance().trackLoginFail();
    }

    /**
     * Registration has a start key, a verification success and fail pair, an overall success and
     * fail pair, and a set-password key.
     */
    public void logRegister() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_register");
        logEvent("start_register", bundle);
        AppsFlyerUtils.getInstance().trackRegister();
    }

    /**
     * Verification outcomes are separate from the overall register success and fail methods below.
     */
    public void logRegisterVerificationSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_register_verification_success");
        logEvent("start_register_verification_success", bundle);
        AppsFlyerUtils.getInstance().trackRegisterVerificationSuccess();
    }

    public void logRegisterVerificationFail() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_register_verification_fail");
        logEvent("start_register_verification_fail", bundle);
        AppsFlyerUtils.getInstance().trackRegisterVerificationFail();
    }

    public void logRegisterFail() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_register_fail");
        logEvent("start_register_fail", bundle);
        AppsFlyerUtils.getInstance().trackRegisterFail();
    }

    /**
     * The method name says SetLoginPassword and the tracker call says SetLoginPw, while the key
     * reads start_seting_login_pw.
     */
    public void logSetLoginPassword() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_seting_login_pw");
        logEvent("start_seting_login_pw", bundle);
        AppsFlyerUtils.getInstance().trackSetLoginPw();
    }

    public void logRegisterSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_register_success");
        logEvent("start_register_success", bundle);
        AppsFlyerUtils.getInstance().trackRegisterSuccess();
    }

    /**
     * logLoanSuccess and logStartLoanSuccess have identical bodies, so either name sends
     * start_loan_success and calls trackLoanSuccess.
     */
    public void logLoanSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_loan_success");
        logEvent("start_loan_success", bundle);
        AppsFlyerUtils.getInstance().trackLoanSuccess();
    }

    /**
     * Produces the same event and tracker call as logLoanSuccess under a second name.
     */
    public void logStartLoanSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_loan_success");
        logEvent("start_loan_success", bundle);
        AppsFlyerUtils.getInstance().trackLoanSuccess();
    }

    /**
     * Repayment outcome pair; like the rest of the repayment group, it stores fixed text under
     * user.
     */
    public void logRepaymentSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_repayment_success");
        logEvent("start_repayment_success", bundle);
        AppsFlyerUtils.getInstance().trackRepaymentSuccess();
    }

    public void logRepaymentFail() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_repayment_fail");
        logEvent("start_repayment_fail", bundle);
        AppsFlyerUtils.getInstance().trackRepaymentFail();
    }

    /**
     * Bill events: a general my_bill key plus one key for each of three payment channels, each
     * with its own tracker method.
     */
    public void logRepaymentMyBill() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_repayment_my_bill");
        logEvent("start_repayment_my_bill", bundle);
        AppsFlyerUtils.getInstance().trackRepaymentMyBill();
    }

    /**
     * Each bill channel gets its own key and tracker method rather than a parameter, so adding a
     * channel means adding a method here.
     */
    public void logRepaymentMyBillAlfamart() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_repayment_my_bill_alfamart");
        logEvent("start_repayment_my_bill_alfamart", bundle);
        AppsFlyerUtils.getInstance().trackRepaymentMyBillAlfamart();
    }

    public void logRepaymentMyBillBni() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_repayment_my_bill_bni");
        logEvent("start_repayment_my_bill_bni", bundle);
        AppsFlyerUtils.getInstance().trackRepaymentMyBillBni();
    }

    public void logRepaymentMyBillPermata() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_repayment_my_bill_permata");
        logEvent("start_repayment_my_bill_permata", bundle);
        AppsFlyerUtils.getInstance().trackRepaymentMyBillPermata();
    }

    /**
     * Last of the repayment group; it reads no customer name either.
     */
    public void logRepaymentPaymentCode() {
        Bundle bundle = new Bundle();
        bundle.putString("user", "start_repayment_payment_code");
        logEvent("start_repayment_payment_code", bundle);
        AppsFlyerUtils.getInstance().trackRepaymentPaymentCode();
    }
}
