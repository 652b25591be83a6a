/*
 * Declares the Retrofit service: each backend call is a method returning an RxJava 1 Observable of
 * the model its answer maps to. Calls whose answer is only a code and a message return BaseDao.
 * Retrofit builds the implementation from these annotations, and a request goes out only when its
 * Observable is subscribed, again on each new subscription. Most calls take a token and a prepared
 * RequestBody. A few also take the device map, two upload a multipart file, and the calls needed
 * before a session exists take no token.
 */
package com.bellevel.tu.api;

import com.alibaba.fastjson.JSONObject;
import com.bellevel.tu.model.AppVersionDao;
import com.bellevel.tu.model.AuthenticationDao;
import com.bellevel.tu.model.BankListDao;
import com.bellevel.tu.model.BaseDao;
import com.bellevel.tu.model.BillDetailDao;
import com.bellevel.tu.model.BorrowDetailDao;
import com.bellevel.tu.model.CheckLoginPwdDao;
import com.bellevel.tu.model.CheckPhoneDao;
import com.bellevel.tu.model.DelayOrderDao;
import com.bellevel.tu.model.FaceComparisonDao;
import com.bellevel.tu.model.HistoryOrderDao;
import com.bellevel.tu.model.InstalOrderDao;
import com.bellevel.tu.model.InvitationCodeDao;
import com.bellevel.tu.model.InviteCodeDao;
import com.bellevel.tu.model.LoanAmountDao;
import com.bellevel.tu.model.LoginDao;
import com.bellevel.tu.model.ModifyLoginPwdDao;
import com.bellevel.tu.model.PassWordErrorDao;
import com.bellevel.tu.model.PayBankListDao;
import com.bellevel.tu.model.PaymentCodeDao;
import com.bellevel.tu.model.QueryCstInfoDao;
import com.bellevel.tu.model.QueryCusBonusDao;
import com.bellevel.tu.model.QueryFaceComparisonDao;
import com.bellevel.tu.model.QueryGivenTransDao;
import com.bellevel.tu.model.QueryLoanDao;
import com.bellevel.tu.model.QueryOrcDetailDao;
import com.bellevel.tu.model.RegisterDao;
import com.bellevel.tu.model.ReimbursementBillDao;
import com.bellevel.tu.model.SaveUserBankDao;
import com.bellevel.tu.model.SendCodeDao;
import com.bellevel.tu.model.SuccessRepayPlanDao;
import com.bellevel.tu.model.TrialDrawCashApply;
import com.bellevel.tu.model.UnPayOrderDao;
import com.bellevel.tu.model.UploadFileDao;
import com.bellevel.tu.model.UserDetailDao;
import com.bellevel.tu.model.VerifyCodeDao;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * The backend calls: each is a POST to the base URL plus the method name. The session token goes
 * in the Authorization header; device data (MapUtil.buildDeviceParams) as query parameters.
 */
public interface MyApi {

    /**
     * BaseDao has only code and msg, so that is all a caller of this and the other BaseDao calls
     * can read back.
     */
    @POST("postBase")
    Observable<BaseDao> postBase(@Header("Authorization") String token, @Body RequestBody body);

    @POST("postForm")
    Observable<BaseDao> postForm(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * Same answer model as fetchBorrowDetail, but a different endpoint path.
     */
    @POST("getBorrowDetail")
    Observable<BorrowDetailDao> getBorrowDetail(@Header("Authorization") String token, @Body RequestBody body);

    @POST("trialDrawCash")
    Observable<TrialDrawCashApply> trialDrawCash(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * No Authorization header here or on verifyCode, checkPhone and register, so these can run
     * before login has produced a token.
     */
    @POST("sendCode")
    Observable<SendCodeDao> sendCode(@Body RequestBody body);

    /**
     * The answer's data is the attempts count, read when the password is rejected.
     */
    @POST("verifyPassword")
    Observable<PassWordErrorDao> verifyPassword(@Header("Authorization") String token, @Body RequestBody body);

    @POST("verifyCode")
    Observable<VerifyCodeDao> verifyCode(@Body RequestBody body);

    @POST("checkPhone")
    Observable<CheckPhoneDao> checkPhone(@Body RequestBody body);

    @POST("login")
    Observable<LoginDao> login(@QueryMap Map<String, Object> device, @Body RequestBody body);

    /**
     * When token is null, Retrofit leaves the Authorization header out rather than sending an
     * empty one.
     */
    @POST("getPaymentCode")
    Observable<PaymentCodeDao> getPaymentCode(@Header("Authorization") String token, @Body RequestBody body);

    @POST("modifyLoginPwd")
    Observable<ModifyLoginPwdDao> modifyLoginPwd(@Header("Authorization") String token, @Body RequestBody body);

    @POST("postRequest")
    Observable<BaseDao> postRequest(@Header("Authorization") String token, @Body RequestBody body);

    @POST("register")
    Observable<RegisterDao> register(@Body RequestBody body);

    @POST("getAuthentication")
    Observable<AuthenticationDao> getAuthentication(@Header("Authorization") String token, @Body RequestBody body);

    @POST("fetchBorrowDetail")
    Observable<BorrowDetailDao> fetchBorrowDetail(@Header("Authorization") String token, @Body RequestBody body);

    @POST("queryCusBonus")
    Observable<QueryCusBonusDao> queryCusBonus(@Header("Authorization") String token, @Body RequestBody body);

    @POST("getReimbursementBill")
    Observable<ReimbursementBillDao> getReimbursementBill(@Header("Authorization") String token, @Body RequestBody body);

    @POST("queryDelayOrder")
    Observable<DelayOrderDao> queryDelayOrder(@Header("Authorization") String token, @Body RequestBody body);

    @POST("getBankList")
    Observable<BankListDao> getBankList(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * Its DataBean rows are the records TarikRecordAdapter lists.
     */
    @POST("queryGivenTrans")
    Observable<QueryGivenTransDao> queryGivenTrans(@Header("Authorization") String token, @Body RequestBody body);

    @POST("queryCstInfo")
    Observable<QueryCstInfoDao> queryCstInfo(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * Parameter order does not matter to Retrofit. Each annotation alone decides whether a value
     * goes into the query, the header or the body.
     */
    @POST("queryLoanAmount")
    Observable<LoanAmountDao> queryLoanAmount(@QueryMap Map<String, Object> device, @Header("Authorization") String token, @Body RequestBody body);

    @POST("getHistoryOrder")
    Observable<HistoryOrderDao> getHistoryOrder(@Header("Authorization") String token, @Body RequestBody body);

    @POST("queryLoan")
    Observable<QueryLoanDao> queryLoan(@Header("Authorization") String token, @Body RequestBody body);

    @POST("getInstalOrder")
    Observable<InstalOrderDao> getInstalOrder(@Header("Authorization") String token, @Body RequestBody body);

    @POST("queryOrcDetail")
    Observable<QueryOrcDetailDao> queryOrcDetail(@Header("Authorization") String token, @Body RequestBody body);

    @POST("getInvitationCode")
    Observable<InvitationCodeDao> getInvitationCode(@Header("Authorization") String token, @Body RequestBody body);

    @POST("queryPayBankList")
    Observable<PayBankListDao> queryPayBankList(@Header("Authorization") String token, @Body RequestBody body);

    @POST("getSuccessRepayPlan")
    Observable<SuccessRepayPlanDao> getSuccessRepayPlan(@Header("Authorization") String token, @Body RequestBody body);

    @POST("postVersioned")
    Observable<BaseDao> postVersioned(@Header("Authorization") String token, @Body RequestBody body);

    @POST("getUnPayOrder")
    Observable<UnPayOrderDao> getUnPayOrder(@Header("Authorization") String token, @Body RequestBody body);

    @Multipart
    @POST("uploadImg")
    Observable<UploadFileDao> uploadImg(@Header("Authorization") String token, @Part MultipartBody.Part file);

    @POST("saveUserBank")
    Observable<SaveUserBankDao> saveUserBank(@Header("Authorization") String token, @Body RequestBody body);

    @POST("getUserDetail")
    Observable<UserDetailDao> getUserDetail(@Header("Authorization") String token, @Body RequestBody body);

    @POST("postBaseWithParams")
    Observable<BaseDao> postBaseWithParams(@QueryMap Map<String, Object> device, @Header("Authorization") String token, @Body RequestBody body);

    /**
     * Same multipart shape as uploadImg, on another path.
     */
    @Multipart
    @POST("uploadFile")
    Observable<UploadFileDao> uploadFile(@Header("Authorization") String token, @Part MultipartBody.Part file);

    /**
     * No token. The list is serialized by the converter of the Retrofit instance instead of
     * arriving as a prepared RequestBody.
     */
    @POST("queryInviteCode")
    Observable<InviteCodeDao> queryInviteCode(@Body ArrayList<JSONObject> events);

    @POST("postSubmit")
    Observable<BaseDao> postSubmit(@Header("Authorization") String token, @Body RequestBody body);

    @POST("postCommit")
    Observable<BaseDao> postCommit(@Header("Authorization") String token, @Body RequestBody body);

    @POST("postJson")
    Observable<BaseDao> postJson(@Header("Authorization") String token, @Body RequestBody body);

    @POST("postTokenRequest")
    Observable<BaseDao> postTokenRequest(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * No token, so the version check works without a session.
     */
    @POST("queryAppVersion")
    Observable<AppVersionDao> queryAppVersion(@Body RequestBody body);

    @POST("queryFaceComparison")
    Observable<QueryFaceComparisonDao> queryFaceComparison(@Header("Authorization") String token, @Body RequestBody body);

    @POST("queryBillDetail")
    Observable<BillDetailDao> queryBillDetail(@Header("Authorization") String token, @Body RequestBody body);

    @POST("faceComparison")
    Observable<FaceComparisonDao> faceComparison(@Header("Authorization") String token, @Body RequestBody body);

    @POST("postJsonData")
    Observable<BaseDao> postJsonData(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * CheckLoginPwdDao has the same shape as the verifyPassword answer.
     */
    @POST("checkLoginPwd")
    Observable<CheckLoginPwdDao> checkLoginPwd(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * Same answer as verifyPassword, with the device map added as query parameters.
     */
    @POST("verifyPasswordWithParams")
    Observable<PassWordErrorDao> verifyPasswordWithParams(@QueryMap Map<String, Object> device, @Header("Authorization") String token, @Body RequestBody body);

    @POST("postAction")
    Observable<BaseDao> postAction(@Header("Authorization") String token, @Body RequestBody body);

    /**
     * The only generic BaseDao call without a token.
     */
    @POST("postBody")
    Observable<BaseDao> postBody(@Body RequestBody body);
}
