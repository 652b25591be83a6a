/*
 * Reports named user-flow events twice, once to the app's own backend through ApiRetrofit and once
 * to the Adjust SDK under a per-event token. Each trackXxx wrapper builds a fresh HashMap holding
 * an eventKey and passes it with the event string to trackEvent. trackEvent calls reportEvent
 * first, then picks the Adjust token in a String switch, then calls Adjust.trackEvent. reportEvent
 * rewrites eventKey with eventKeyPrefix, adds the app version, phone and user id, wraps the map in
 * a one-element list and sends it on an io thread, ignoring the reply and passing errors to
 * mError. The instance comes from the lazily built singleton in getInstance, and every call
 * overwrites the shared fields eventToken and list.
 */
package com.bellevel.tu.util;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.alibaba.fastjson.JSONObject;
import com.bellevel.tu.api.ApiRetrofit;
import com.bellevel.tu.app.UserCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * All state lives in instance fields, so eventToken and eventKeyPrefix are per instance; callers
 * that go through getInstance share one set of them.
 */
public class AppsFlyerUtils {

    /**
     * Filled on first use by getInstance. It is public, so any caller can read it or replace it,
     * and later getInstance calls then return the replacement.
     */
    public static AppsFlyerUtils mInstance = null;

    /**
     * Field initializers run in textual order, so this is set before eventKeyPrefix copies it.
     * Assigning defaultPrefix afterwards does not change eventKeyPrefix, which keeps the reference
     * it received at construction.
     */
    public String defaultPrefix = "p_";
    /**
     * Prepended to every event name in reportEvent: "p_" + "user_open" gives "p_user_open". It is
     * public and mutable, and a new value affects only reports made after the change.
     */
    public String eventKeyPrefix = defaultPrefix;

    /**
     * Adjust token left by the last trackEvent call whose event matched a case. It starts as null
     * and nothing here resets it, so it carries over from one call to the next.
     */
    public String eventToken;


    /**
     * This is created anew by each reportEvent and holds that report's one element.
     */
    public ArrayList<JSONObject> list = null;

    /**
     * Double-checked lazy creation. The outer null test skips locking once the instance exists.
     * The inner test, inside the lock, stops two threads that both saw null from each building an
     * instance.
     */
    public static AppsFlyerUtils getInstance() {
        if (mInstance == null) {
            // The monitor is the FirebaseLogUtils class object, so this block also waits on any
            // other code that synchronizes on that same class.
            synchronized (FirebaseLogUtils.class) {
                if (mInstance == null) {
                    mInstance = new AppsFlyerUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Backend key becomes "p_start_apply_3_alive_success", because reportEvent overwrites the
     * eventKey put here; Adjust gets that case's token.
     */
    public void trackApply3AliveSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_3_alive_success");
        trackEvent("start_apply_3_alive_success", eventProperties);
    }

    /**
     * Sends "start_register". The backend receives "p_start_register", and eventToken is set by
     * the matching case before the Adjust call.
     */
    public void trackRegister() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_register");
        trackEvent("start_register", eventProperties);
    }

    /**
     * Backend key "p_start_apply_4"; the plain name put into the map is only a placeholder until
     * reportEvent replaces it.
     */
    public void trackApply4() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_4");
        trackEvent("start_apply_4", eventProperties);
    }

    /**
     * Backend key "p_start_register_fail". The same string selects the Adjust token, so the two
     * must stay spelled alike.
     */
    public void trackRegisterFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_register_fail");
        trackEvent("start_register_fail", eventProperties);
    }

    /**
     * Backend key "p_start_apply_4_fail".
     */
    public void trackApply4Fail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_4_fail");
        trackEvent("start_apply_4_fail", eventProperties);
    }

    /**
     * Backend key "p_start_register_success".
     */
    public void trackRegisterSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_register_success");
        trackEvent("start_register_success", eventProperties);
    }

    /**
     * Backend key "p_start_apply_4_success".
     */
    public void trackApply4Success() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_4_success");
        trackEvent("start_apply_4_success", eventProperties);
    }

    /**
     * Backend key "p_start_register_verification_fail"; its success counterpart is
     * trackRegisterVerificationSuccess further down.
     */
    public void trackRegisterVerificationFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_register_verification_fail");
        trackEvent("start_register_verification_fail", eventProperties);
    }

    /**
     * eventProperties must be mutable, because reportEvent adds four entries to it. An
     * unmodifiable map would throw at the first put, before anything is sent to either side. Every
     * trackXxx wrapper in this class passes a string that has a case below, so for those callers
     * the token always belongs to the event just reported. Only direct calls with other strings
     * reach default.
     */
    public void trackEvent(final String event, final Map<String, Object> eventProperties) {
        // Runs before the switch, so the backend report is already queued when the token is
        // chosen. With a null event the key becomes "p_null" by string concatenation. Only after
        // that does the String switch throw NullPointerException, so the report is sent but the
        // Adjust call never runs.
        reportEvent(event, eventProperties);
        // Unknown events keep the previously set token
        switch (event) {
            // Case labels are compared with String.equals, so they match exactly, letter case
            // included. Each case only assigns the token and breaks; the Adjust call after the
            // switch runs once for every matched or unmatched event.
            case "start_login":
                eventToken = "pucr7r";//start_login
                break;
            case "start_login_success":
                eventToken = "q1ijyy";//start_login_success
                break;
            case "start_login_fail":
                eventToken = "msgcq8";//start_login_fail
                break;
            case "start_register":
                eventToken = "oj33zm";//start_register
                break;
            case "start_register_fail":
                eventToken = "gl6apt";//start_register_fail
                break;
            case "start_register_success":
                eventToken = "zdhyr1";//start_register_success
                break;
            case "start_register_verification_fail":
                eventToken = "60c6vg";//start_register_verification_fail
                break;
            case "start_register_verification_success":
                eventToken = "yx6mmj";//start_register_verification_success
                break;
            case "start_apply_1":
                eventToken = "x2y9h8";//start_apply_1
                break;
            case "start_apply_1_tips":
                eventToken = "yhbgut";//start_apply_1_tips
                break;
            case "start_apply_1_click_next":
                eventToken = "og4zge";//start_apply_1_click_next
                break;
            case "start_apply_2_trigger_picture":
                eventToken = "lbsokd";//start_apply_2_trigger_picture
                break;
            case "start_apply_1_success":
                eventToken = "xv7v2x";//start_apply_1_success
                break;
            case "start_apply_1_fail":
                eventToken = "q3yg2n";//start_apply_1_fail
                break;
            case "start_apply_2":
                eventToken = "v4kkas";//start_apply_2
                break;
            case "start_apply_2_take_photo":
                eventToken = "bpy770";//start_apply_2_take_photo
                break;
            case "start_apply_2_take_photo_fail":
                eventToken = "n7z1a9";//start_apply_2_take_photo_fail
                break;
            case "start_apply_2_click_next":
                eventToken = "3g0xt7";//start_apply_2_click_next
                break;
            case "start_apply_2_success":
                eventToken = "294bo2";//start_apply_2_success
                break;
            case "start_apply_2_fail":
                eventToken = "jk09ep";//start_apply_2_fail
                break;
            case "start_apply_3":
                eventToken = "grt25r";//start_apply_3
                break;
            case "start_apply_3_alive":
                eventToken = "rxvu7a";//start_apply_3_alive
                break;
            case "start_apply_3_alive_success":
                eventToken = "3eomn0";//start_apply_3_alive_success
                break;
            case "start_apply_3_alive_fail":
                eventToken = "zhpafq";//start_apply_3_alive_fail
                break;
            case "start_apply_4":
                eventToken = "me7q56";//start_apply_4
                break;
            case "start_apply_4_fail":
                eventToken = "9jbnk4";//start_apply_4_fail
                break;
            case "start_apply_4_success":
                eventToken = "8etu46";//start_apply_4_success
                break;
            case "start_apply_5":
                eventToken = "ypodjt";//start_apply_5
                break;
            case "start_apply_6":
                eventToken = "eukum6";//start_apply_6
                break;
            case "start_apply_6_success":
                eventToken = "sdd2xp";//start_apply_6_success
                break;
            case "start_apply_6_fail":
                eventToken = "6wud5x";//start_apply_6_fail
                break;
            case "start_apply_7":
                eventToken = "s0ytae";//start_apply_7
                break;
            case "start_apply_7_GoJek":
                eventToken = "5uvw0i";//start_apply_7_GoJek
                break;
            case "start_apply_7_operator":
                eventToken = "k91ft1";//start_apply_7_operator
                break;
            case "start_apply_7_facebook_success":
                eventToken = "946bkg";//start_apply_7_facebook_success
                break;
            case "start_apply_7_Instagram_success":
                eventToken = "94t0tt";//start_apply_7_Instagram_success
                break;
            case "start_apply_7_Tokopedia_success":
                eventToken = "rm1xsf";//start_apply_7_Tokopedia_success
                break;
            case "start_apply_7_bpjs":
                eventToken = "qewwdw";//start_apply_7_bpjs
                break;
            case "start_apply_7_npwp":
                eventToken = "hiw1yr";//start_apply_7_npwp
                break;
            case "start_apply_7_click_next":
                eventToken = "2ipkzh";//start_apply_7_click_next
                break;
            case "start_apply_7_Linkedin":
                eventToken = "3ob3tx";//start_apply_7_Linkedin
                break;
            // start_apply_1_exit sits among the later start_apply_7 cases. The order of cases has
            // no effect, because each label is distinct and matched exactly.
            case "start_apply_1_exit":
                eventToken = "h2vels";//start_apply_1_exit
                break;
            case "start_apply_7_Tokopedia_fail":
                eventToken = "9l0wdi";//start_apply_7_Tokopedia_fail
                break;
            case "start_apply_7_GoJek_fail":
                eventToken = "ze7f22";//start_apply_7_GoJek_fail
                break;
            case "start_apply_7_lazada_success":
                eventToken = "w8w5xm";//start_apply_7_lazada_success
                break;
            case "start_apply_7_grab":
                eventToken = "usgrm1";//start_apply_7_grab
                break;
            case "start_apply_7_grab_success":
                eventToken = "n2t1n6";//start_apply_7_grab_success
                break;
            case "start_apply_7_grab_fail":
                eventToken = "8ox7vt";//start_apply_7_grab_fail
                break;
            case "start_apply_7_Linkedin_success":
                eventToken = "3d6zvr";//start_apply_7_Linkedin_success
                break;
            case "start_apply_7_Linkedin_fail":
                eventToken = "kvf4ir";//start_apply_7_Linkedin_fail
                break;
            case "start_loan_success":
                eventToken = "n46wix";//start_loan_success
                break;
            case "start_loan_fail":
                eventToken = "1ezj2y";//start_loan_fail
                break;
            case "start_borrow_money":
                eventToken = "orats0";//start_borrow_money
                break;
            case "start_borrow_money_success":
                eventToken = "f3csbw";//start_borrow_money_success
                break;
            case "start_borrow_money_fail":
                eventToken = "5uq7v0";//start_borrow_money_fail
                break;
            // The label is spelled "start_confin_borrow", and trackConfinBorrow passes exactly
            // that. Changing the spelling on only one side would miss this case.
            case "start_confin_borrow":
                eventToken = "q4j2wy";//start_confin_borrow
                break;
            case "start_confin_borrow_success":
                eventToken = "koqq2s";//start_confin_borrow_success
                break;
            case "start_confin_borrow_fail":
                eventToken = "idqnlj";//start_confin_borrow_fail
                break;
            case "start_repayment":
                eventToken = "3tbpmo";//start_repayment
                break;
            case "start_repayment_my_bill":
                eventToken = "cfcswl";//start_repayment_my_bill
                break;
            case "start_repayment_my_bill_alfamart":
                eventToken = "dsvrc3";//start_repayment_my_bill_alfamart
                break;
            case "start_repayment_my_bill_permata":
                eventToken = "m9h70e";//start_repayment_my_bill_permata
                break;
            case "start_repayment_my_bill_bni":
                eventToken = "ydroff";//start_repayment_my_bill_bni
                break;
            case "start_repayment_my_bill_mandiri":
                eventToken = "4u4b96";//start_repayment_my_bill_mandiri
                break;
            case "start_repayment_my_bill_other_bank":
                eventToken = "wslr72";//start_repayment_my_bill_other_bank
                break;
            case "start_repayment_success":
                eventToken = "jy56rw";//start_repayment_success
                break;
            case "start_repayment_fail":
                eventToken = "tqfoh5";//start_repayment_fail
                break;
            case "start_repayment_payment_code":
                eventToken = "f6dv0c";//start_repayment_payment_code
                break;
            case "user_open":
                eventToken = "12mgd8";//user_open
                break;
            // These start_apply_1_ocr_show cases are separate strings from the start_apply_1_orc
            // cases further down; no wrapper in this class sends the ocr_show ones.
            case "start_apply_1_ocr_show_success":
                eventToken = "y1h45v";//start_apply_1_ocr_show_success
                break;
            case "start_apply_1_ocr_show_fail":
                eventToken = "uv8z3k";//start_apply_1_ocr_show_fail
                break;
            case "start_apply_7_fail":
                eventToken = "pv36pn";//start_apply_7_fail
                break;
            case "start_apply_7_success":
                eventToken = "bo72hr";//start_apply_7_success
                break;
            case "start_unauthorized":
                eventToken = "z53tii";//start_unauthorized
                break;
            case "sms_saved_success":
                eventToken = "te42ug";//sms_saved_success
                break;
            case "sms_saved_fail":
                eventToken = "1fbhi6";//sms_saved_fail
                break;
            case "contact_saved_success":
                eventToken = "fek5wp";//contact_saved_success
                break;
            case "contact_saved_fail":
                eventToken = "4qb391";//contact_saved_fail
                break;
            case "call_records_saved_success":
                eventToken = "g1i62o";//call_records_saved_success
                break;
            case "call_records_saved_fail":
                eventToken = "p7znlk";//call_records_saved_fail
                break;
            case "start_apply_7_facebook":
                eventToken = "whyn8u";//start_apply_7_facebook
                break;
            case "start_apply_1_take_ktp_photo":
                eventToken = "5cmurw";//start_apply_1_take_ktp_photo
                break;
            case "start_apply_2_take_photo_success":
                eventToken = "odbc8l";//start_apply_2_take_photo_success
                break;
            // "orc" here is what trackApply1OrcFail and trackApply1OrcSuccess pass. Rewriting it
            // as "ocr" would send them to default and reuse the previous token.
            case "start_apply_1_orc_fail":
                eventToken = "jvumsd";//start_apply_1_orc_fail
                break;
            case "start_apply_1_orc_success":
                eventToken = "b2fco2";//start_apply_1_orc_success
                break;
            case "start_apply_1_take_ktp_photo_fail":
                eventToken = "lp6jcl";//start_apply_1_take_ktp_photo_fail
                break;
            case "start_apply_1_take_ktp_photo_success":
                eventToken = "pcul85";//start_apply_1_take_ktp_photo_success
                break;
            case "start_apply_1_trigger_picture":
                eventToken = "532k8m";//start_apply_1_trigger_picture
                break;
            case "start_invitation":
                eventToken = "sa0lui";//start_invitation
                break;
            case "start_apply_7_npwp_success":
                eventToken = "97at23";//start_apply_7_npwp_success
                break;
            case "start_copy_invitation_code":
                eventToken = "hnhfi0";//start_copy_invitation_code
                break;
            case "start_apply_7_npwp_fail":
                eventToken = "urmt3k";//start_apply_7_npwp_fail
                break;
            case "start_apply_5_fail":
                eventToken = "lptfem";//start_apply_5_fail
                break;
            case "start_apply_5_click_next":
                eventToken = "5jpkti";//start_apply_5_click_next
                break;
            case "start_apply_6_click_next":
                eventToken = "pgddyj";//start_apply_6_click_next
                break;
            case "start_apply_5_payroll":
                eventToken = "tojz9e";//start_apply_5_payroll
                break;
            case "start_apply_5_payroll_take_photo_success":
                eventToken = "m8gxzs";//start_apply_5_payroll_take_photo_success
                break;
            case "start_apply_5_payroll_take_photo":
                eventToken = "99rg3f";//start_apply_5_payroll_take_photo
                break;
            case "start_apply_5_success":
                eventToken = "qukiqx";//start_apply_5_success
                break;
            case "start_apply_7_facebook_fail":
                eventToken = "ecgz05";//start_apply_7_facebook_fail
                break;
            case "start_apply_7_Instagram_fail":
                eventToken = "lcilhw";//start_apply_7_Instagram_fail
                break;
            case "start_apply_7_Instagram":
                eventToken = "zaub62";//start_apply_7_Instagram
                break;
            case "start_apply_7_bpjs_success":
                eventToken = "v1a5s4";//start_apply_7_bpjs_success
                break;
            case "start_apply_7_bpjs_fail":
                eventToken = "tsxt3j";//start_apply_7_bpjs_fail
                break;
            case "borrow_money_password_fail":
                eventToken = "wgziz0";//borrow_money_password_fail
                break;
            case "borrow_money_password_success":
                eventToken = "w0dweh";//borrow_money_password_success
                break;
            // This label and trackWaitingPageSuccess both use "start_witing_page_sucess".
            // Correcting the spelling in only one place would leave the backend key and the Adjust
            // token out of step.
            case "start_witing_page_sucess":
                eventToken = "3c70zt";//start_witing_page_sucess
                break;
            case "start_witing_page_fail":
                eventToken = "g5bs16";//start_witing_page_fail
                break;
            // The three "start_seting_login_pw" labels match trackSetLoginPw exactly. Only the
            // plain variant has a wrapper here; the fail and success variants need direct
            // trackEvent calls.
            case "start_seting_login_pw":
                eventToken = "7vs0s7";//start_seting_login_pw
                break;
            case "start_seting_login_pw_fail":
                eventToken = "zi3m3l";//start_seting_login_pw_fail
                break;
            case "start_seting_login_pw_success":
                eventToken = "ns84zu";//start_seting_login_pw_success
                break;
            case "start_apply_7_lazada":
                eventToken = "d1hlfm";//start_apply_7_lazada
                break;
            case "start_apply_7_lazada_fail":
                eventToken = "14np5g";//start_apply_7_lazada_fail
                break;
            case "start_apply_7_Tokopedia":
                eventToken = "jvot3p";//start_apply_7_Tokopedia
                break;
            case "start_apply_7_GoJek_success":
                eventToken = "w0j6n1";//start_apply_7_GoJek_success
                break;
            case "start_apply_7_operator_fail":
                eventToken = "a7hei0";//start_apply_7_operator_fail
                break;
            case "start_apply_7_operator_success":
                eventToken = "hen52y";//start_apply_7_operator_success
                break;
            case "start_credit_card_take":
                eventToken = "e2xxqz";//start_credit_card_take
                break;
            case "start_credit_card_take_photo":
                eventToken = "e8q2wm";//start_credit_card_take_photo
                break;
            case "start_credit_card_take_photo_success":
                eventToken = "llxmfv";//start_credit_card_take_photo_success
                break;
            // The click_banner cases have no wrapper in this class, so they are reached only when
            // a caller passes these strings straight to trackEvent.
            case "click_banner_1":
                eventToken = "lqbhzx";//click_banner_1
                break;
            case "click_banner_2":
                eventToken = "f80vgj";//click_banner_2
                break;
            case "click_banner_3":
                eventToken = "waqadh";//click_banner_3
                break;
            case "click_banner_4":
                eventToken = "ccpyty";//click_banner_4
                break;
            // Reached for any string without a case, including a difference in letter case only.
            // For example, "Start_login" leaves eventToken as it was, so Adjust logs the earlier
            // event's token again, or null if nothing has matched yet.
            default:
                break;

        }
        // A new AdjustEvent is built on every call from the current eventToken. Because
        // reportEvent has already been called, the backend request stays queued even if this line
        // fails.
        Adjust.trackEvent(new AdjustEvent(eventToken));

    }

    /**
     * Backend key "p_start_apply_5".
     */
    public void trackApply5() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_5");
        trackEvent("start_apply_5", eventProperties);
    }

    /**
     * Backend key "p_start_register_verification_success".
     */
    public void trackRegisterVerificationSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_register_verification_success");
        trackEvent("start_register_verification_success", eventProperties);

    }

    /**
     * Fills the caller's map in place. After it returns, eventProperties holds eventKey,
     * eventValue, mobilePhone and userId, and any values the caller had under those names are
     * overwritten. It is final, so a subclass cannot change how reports are built.
     */
    public final void reportEvent(String event, Map<String, Object> eventProperties) {
        // Replaces the caller's eventKey instead of adding a second entry, since a map holds one
        // value per key. trackApply4's "start_apply_4" becomes "p_start_apply_4" here.
        eventProperties.put("eventKey", eventKeyPrefix + event);
        // Version, phone and user id are read when the event is tracked, not when the request
        // later runs on the io thread.
        eventProperties.put("eventValue", AppVersionUtil.getVersionName());
        eventProperties.put("mobilePhone", UserCache.getPhone());
        eventProperties.put("userId", UserCache.getId());
        // The request is serialized later on the io thread, so each call sends a list of its own
        // and the next call can't replace this event before it goes out.
        list = new ArrayList<>();
        // Built after all four puts, so the JSON object carries the prefixed key and the three
        // added fields together with anything else the caller put in.
        JSONObject jsonObject = new JSONObject(eventProperties);
        // Each request carries exactly one JSONObject, so every tracked event costs a separate
        // network call.
        list.add(jsonObject);

        // subscribeOn moves the request off the calling thread, and observeOn delivers the result
        // on the Android main thread. The success handler ignores the returned value, and the
        // Subscription is not kept, so the request cannot be cancelled from here. reportEvent
        // returns at once and never tells its caller whether the send worked.
        ApiRetrofit.getInstance().queryInviteCode(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(inviteCodeDao -> {
                }, this::mError);
    }

    /**
     * Backend key "p_start_apply_5_fail".
     */
    public void trackApply5Fail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_5_fail");
        trackEvent("start_apply_5_fail", eventProperties);
    }

    /**
     * Backend key "p_start_repayment_fail".
     */
    public void trackRepaymentFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_repayment_fail");
        trackEvent("start_repayment_fail", eventProperties);
    }

    /**
     * Backend key "p_start_apply_5_payroll"; the take-photo steps of the same flow have their own
     * wrappers below.
     */
    public void trackApply5Payroll() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_5_payroll");
        trackEvent("start_apply_5_payroll", eventProperties);
    }

    /**
     * Backend key "p_start_repayment_my_bill".
     */
    public void trackRepaymentMyBill() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_repayment_my_bill");
        trackEvent("start_repayment_my_bill", eventProperties);
    }

    /**
     * Backend key "p_start_apply_5_payroll_take_photo".
     */
    public void trackApply5PayrollTakePhoto() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_5_payroll_take_photo");
        trackEvent("start_apply_5_payroll_take_photo", eventProperties);
    }

    public void trackRepaymentMyBillAlfamart() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_repayment_my_bill_alfamart");
        trackEvent("start_repayment_my_bill_alfamart", eventProperties);
    }

    /**
     * Backend key "p_start_apply_5_payroll_take_photo_success". No payroll photo failure event is
     * sent by any wrapper here.
     */
    public void trackApply5PayrollTakePhotoSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_5_payroll_take_photo_success");
        trackEvent("start_apply_5_payroll_take_photo_success", eventProperties);
    }

    public void trackRepaymentMyBillBni() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_repayment_my_bill_bni");
        trackEvent("start_repayment_my_bill_bni", eventProperties);
    }

    /**
     * Backend key "p_start_apply_5_success".
     */
    public void trackApply5Success() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_5_success");
        trackEvent("start_apply_5_success", eventProperties);
    }

    public void trackRepaymentMyBillPermata() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_repayment_my_bill_permata");
        trackEvent("start_repayment_my_bill_permata", eventProperties);
    }

    /**
     * Backend key "p_start_apply_6".
     */
    public void trackApply6() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_6");
        trackEvent("start_apply_6", eventProperties);
    }

    /**
     * Backend key "p_start_repayment_payment_code".
     */
    public void trackRepaymentPaymentCode() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_repayment_payment_code");
        trackEvent("start_repayment_payment_code", eventProperties);
    }

    /**
     * Backend key "p_start_apply_6_fail".
     */
    public void trackApply6Fail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_6_fail");
        trackEvent("start_apply_6_fail", eventProperties);
    }

    /**
     * Backend key "p_start_repayment_success".
     */
    public void trackRepaymentSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_repayment_success");
        trackEvent("start_repayment_success", eventProperties);
    }

    /**
     * Backend key "p_start_apply_6_success".
     */
    public void trackApply6Success() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_6_success");
        trackEvent("start_apply_6_success", eventProperties);
    }

    /**
     * Sends "start_seting_login_pw", spelled to match its switch label; the backend gets
     * "p_start_seting_login_pw".
     */
    public void trackSetLoginPw() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_seting_login_pw");
        trackEvent("start_seting_login_pw", eventProperties);
    }

    /**
     * Backend key "p_start_apply_7". The step-7 source events each have their own wrappers.
     */
    public void trackApply7() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7");
        trackEvent("start_apply_7", eventProperties);
    }

    /**
     * Backend key "p_start_unauthorized".
     */
    public void trackUnauthorized() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_unauthorized");
        trackEvent("start_unauthorized", eventProperties);
    }

    public void trackApply7GoJek() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_GoJek");
        trackEvent("start_apply_7_GoJek", eventProperties);
    }

    /**
     * Sends "start_witing_page_fail"; the string must equal the switch label exactly, spelling
     * included.
     */
    public void trackWaitingPageFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_witing_page_fail");
        trackEvent("start_witing_page_fail", eventProperties);
    }

    /**
     * The method name is spelled normally, but the string it sends is "start_witing_page_sucess",
     * which is what the switch and the backend receive.
     */
    public void trackWaitingPageSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_witing_page_sucess");
        trackEvent("start_witing_page_sucess", eventProperties);
    }

    public void trackApply7GoJekFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_GoJek_fail");
        trackEvent("start_apply_7_GoJek_fail", eventProperties);
    }

    /**
     * Backend key "p_start_login_success". trackLoginSuccessAlt sends the identical event.
     */
    public void trackLoginSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_login_success");
        trackEvent("start_login_success", eventProperties);
    }

    public void trackApply7GoJekSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_GoJek_success");
        trackEvent("start_apply_7_GoJek_success", eventProperties);
    }

    /**
     * Backend key "p_user_open".
     */
    public void trackUserOpen() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "user_open");
        trackEvent("user_open", eventProperties);
    }

    public void trackApply7Instagram() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_Instagram");
        trackEvent("start_apply_7_Instagram", eventProperties);
    }

    public void trackApply7InstagramFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_Instagram_fail");
        trackEvent("start_apply_7_Instagram_fail", eventProperties);
    }

    public void trackApply7InstagramSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_Instagram_success");
        trackEvent("start_apply_7_Instagram_success", eventProperties);
    }

    public void trackApply7Linkedin() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_Linkedin");
        trackEvent("start_apply_7_Linkedin", eventProperties);
    }

    public void trackApply7LinkedinFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_Linkedin_fail");
        trackEvent("start_apply_7_Linkedin_fail", eventProperties);
    }

    public void trackApply7LinkedinSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_Linkedin_success");
        trackEvent("start_apply_7_Linkedin_success", eventProperties);
    }

    public void trackApply7Tokopedia() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_Tokopedia");
        trackEvent("start_apply_7_Tokopedia", eventProperties);
    }

    public void trackApply7TokopediaFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_Tokopedia_fail");
        trackEvent("start_apply_7_Tokopedia_fail", eventProperties);
    }

    public void trackApply7TokopediaSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_Tokopedia_success");
        trackEvent("start_apply_7_Tokopedia_success", eventProperties);
    }

    public void trackApply7Bpjs() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_bpjs");
        trackEvent("start_apply_7_bpjs", eventProperties);
    }

    public void trackApply7BpjsSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_bpjs_success");
        trackEvent("start_apply_7_bpjs_success", eventProperties);
    }

    /**
     * Backend key "p_borrow_money_password_fail". This event name has no "start_" prefix, but
     * eventKeyPrefix is still added in front of it.
     */
    public void trackBorrowMoneyPasswordFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "borrow_money_password_fail");
        trackEvent("borrow_money_password_fail", eventProperties);
    }

    public void trackApply7Facebook() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_facebook");
        trackEvent("start_apply_7_facebook", eventProperties);
    }

    /**
     * Backend key "p_borrow_money_password_success".
     */
    public void trackBorrowMoneyPasswordSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "borrow_money_password_success");
        trackEvent("borrow_money_password_success", eventProperties);
    }

    public void trackApply7FacebookFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_facebook_fail");
        trackEvent("start_apply_7_facebook_fail", eventProperties);
    }

    /**
     * Backend key "p_contact_saved_fail".
     */
    public void trackContactSavedFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "contact_saved_fail");
        trackEvent("contact_saved_fail", eventProperties);
    }

    public void trackApply7FacebookSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_facebook_success");
        trackEvent("start_apply_7_facebook_success", eventProperties);
    }

    /**
     * Backend key "p_contact_saved_success".
     */
    public void trackContactSavedSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "contact_saved_success");
        trackEvent("contact_saved_success", eventProperties);
    }

    /**
     * Backend key "p_start_apply_7_fail".
     */
    public void trackApply7Fail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_fail");
        trackEvent("start_apply_7_fail", eventProperties);
    }

    /**
     * Backend key "p_start_apply_1".
     */
    public void trackApply1() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_1");
        trackEvent("start_apply_1", eventProperties);
    }

    public void trackApply7Grab() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_grab");
        trackEvent("start_apply_7_grab", eventProperties);
    }

    /**
     * Backend key "p_start_apply_1_exit".
     */
    public void trackApply1Exit() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_1_exit");
        trackEvent("start_apply_1_exit", eventProperties);
    }

    public void trackApply7GrabFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_grab_fail");
        trackEvent("start_apply_7_grab_fail", eventProperties);
    }

    /**
     * Backend key "p_start_apply_1_fail".
     */
    public void trackApply1Fail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_1_fail");
        trackEvent("start_apply_1_fail", eventProperties);
    }

    public void trackApply7GrabSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_grab_success");
        trackEvent("start_apply_7_grab_success", eventProperties);
    }

    /**
     * Sends "start_apply_1_orc_fail", with "orc", not the "ocr" used by the ocr_show labels.
     */
    public void trackApply1OrcFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_1_orc_fail");
        trackEvent("start_apply_1_orc_fail", eventProperties);
    }

    public void trackApply7Lazada() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_lazada");
        trackEvent("start_apply_7_lazada", eventProperties);
    }

    /**
     * Sends "start_apply_1_orc_success", with the same "orc" spelling as its failure counterpart.
     */
    public void trackApply1OrcSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_1_orc_success");
        trackEvent("start_apply_1_orc_success", eventProperties);
    }

    public void trackApply7LazadaFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_lazada_fail");
        trackEvent("start_apply_7_lazada_fail", eventProperties);
    }

    /**
     * Backend key "p_start_apply_1_success".
     */
    public void trackApply1Success() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_1_success");
        trackEvent("start_apply_1_success", eventProperties);
    }

    public void trackApply7LazadaSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_lazada_success");
        trackEvent("start_apply_7_lazada_success", eventProperties);
    }

    /**
     * Backend key "p_start_apply_1_take_ktp_photo".
     */
    public void trackApply1TakeKtpPhoto() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_1_take_ktp_photo");
        trackEvent("start_apply_1_take_ktp_photo", eventProperties);
    }

    public void trackApply7Npwp() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_npwp");
        trackEvent("start_apply_7_npwp", eventProperties);
    }

    /**
     * Backend key "p_start_apply_1_take_ktp_photo_fail".
     */
    public void trackApply1TakeKtpPhotoFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_1_take_ktp_photo_fail");
        trackEvent("start_apply_1_take_ktp_photo_fail", eventProperties);
    }

    public void trackApply7NpwpSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_npwp_success");
        trackEvent("start_apply_7_npwp_success", eventProperties);
    }

    /**
     * Backend key "p_start_apply_1_take_ktp_photo_success".
     */
    public void trackApply1TakeKtpPhotoSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_1_take_ktp_photo_success");
        trackEvent("start_apply_1_take_ktp_photo_success", eventProperties);
    }

    public void trackApply7Operator() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_operator");
        trackEvent("start_apply_7_operator", eventProperties);
    }

    /**
     * Backend key "p_start_apply_1_tips".
     */
    public void trackApply1Tips() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_1_tips");
        trackEvent("start_apply_1_tips", eventProperties);
    }

    public void trackApply7OperatorFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_operator_fail");
        trackEvent("start_apply_7_operator_fail", eventProperties);
    }

    /**
     * Backend key "p_start_apply_1_trigger_picture". The step-2 event with the same suffix is a
     * separate string with its own token.
     */
    public void trackApply1TriggerPicture() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_1_trigger_picture");
        trackEvent("start_apply_1_trigger_picture", eventProperties);
    }

    public void trackApply7OperatorSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_operator_success");
        trackEvent("start_apply_7_operator_success", eventProperties);
    }

    /**
     * Backend key "p_start_apply_2".
     */
    public void trackApply2() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_2");
        trackEvent("start_apply_2", eventProperties);
    }

    /**
     * Backend key "p_start_apply_7_success".
     */
    public void trackApply7Success() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_7_success");
        trackEvent("start_apply_7_success", eventProperties);
    }

    /**
     * Backend key "p_start_apply_2_fail".
     */
    public void trackApply2Fail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_2_fail");
        trackEvent("start_apply_2_fail", eventProperties);
    }

    /**
     * Sends "start_confin_borrow", spelled to match its switch label.
     */
    public void trackConfinBorrow() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_confin_borrow");
        trackEvent("start_confin_borrow", eventProperties);
    }

    /**
     * Backend key "p_start_apply_2_success".
     */
    public void trackApply2Success() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_2_success");
        trackEvent("start_apply_2_success", eventProperties);
    }

    /**
     * Backend key "p_start_copy_invitation_code".
     */
    public void trackCopyInvitationCode() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_copy_invitation_code");
        trackEvent("start_copy_invitation_code", eventProperties);
    }

    /**
     * Backend key "p_start_apply_2_take_photo".
     */
    public void trackApply2TakePhoto() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_2_take_photo");
        trackEvent("start_apply_2_take_photo", eventProperties);
    }

    /**
     * Backend key "p_start_credit_card_take".
     */
    public void trackCreditCardTake() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_credit_card_take");
        trackEvent("start_credit_card_take", eventProperties);
    }

    /**
     * Backend key "p_start_apply_2_take_photo_fail".
     */
    public void trackApply2TakePhotoFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_2_take_photo_fail");
        trackEvent("start_apply_2_take_photo_fail", eventProperties);
    }

    /**
     * Backend key "p_start_credit_card_take_photo".
     */
    public void trackCreditCardTakePhoto() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_credit_card_take_photo");
        trackEvent("start_credit_card_take_photo", eventProperties);
    }

    /**
     * Backend key "p_start_apply_2_take_photo_success".
     */
    public void trackApply2TakePhotoSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_2_take_photo_success");
        trackEvent("start_apply_2_take_photo_success", eventProperties);
    }

    /**
     * Backend key "p_start_credit_card_take_photo_success".
     */
    public void trackCreditCardTakePhotoSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_credit_card_take_photo_success");
        trackEvent("start_credit_card_take_photo_success", eventProperties);
    }

    /**
     * Backend key "p_start_apply_2_trigger_picture".
     */
    public void trackApply2TriggerPicture() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_2_trigger_picture");
        trackEvent("start_apply_2_trigger_picture", eventProperties);
    }

    /**
     * Backend key "p_start_loan_success".
     */
    public void trackLoanSuccess() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_loan_success");
        trackEvent("start_loan_success", eventProperties);
    }

    /**
     * Backend key "p_start_apply_3".
     */
    public void trackApply3() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_3");
        trackEvent("start_apply_3", eventProperties);
    }

    /**
     * Backend key "p_start_login".
     */
    public void trackLogin() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_login");
        trackEvent("start_login", eventProperties);
    }

    /**
     * Backend key "p_start_apply_3_alive".
     */
    public void trackApply3Alive() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_3_alive");
        trackEvent("start_apply_3_alive", eventProperties);
    }

    /**
     * Backend key "p_start_login_fail".
     */
    public void trackLoginFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_login_fail");
        trackEvent("start_login_fail", eventProperties);
    }

    /**
     * Backend key "p_start_apply_3_alive_fail".
     */
    public void trackApply3AliveFail() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_apply_3_alive_fail");
        trackEvent("start_apply_3_alive_fail", eventProperties);
    }

    /**
     * Sends the same string as trackLoginSuccess, so neither the backend nor Adjust can tell which
     * of the two methods was called.
     */
    public void trackLoginSuccessAlt() {
        Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("eventKey", "start_login_success");
        trackEvent("start_login_success", eventProperties);
    }

    /**
     * Receives request failures from reportEvent and does nothing with them. Passing it as the
     * error handler still matters: in RxJava 1, a subscribe call with no onError handler raises
     * OnErrorNotImplementedException when the stream fails.
     */
    public final void mError(Throwable e) {

    }

}
