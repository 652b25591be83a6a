/*
 * Wraps the Retrofit service MyApi behind a single shared instance and turns caller parameter maps
 * into request bodies before each call. Most methods pass the caller's token and map through
 * toRequestBody, which sends the output of MapUtil.encryptParams as a JSON body. A few use
 * toJsonRequestBody for plain Gson JSON, toMappedRequestBody to merge version parameters into the
 * map, or buildFilePart for multipart uploads. Methods without a map send only
 * MapUtil.buildVersionParams, and some add MapUtil.buildDeviceParams or read the token from
 * UserCache themselves. Every call returns an RxJava Observable, so nothing is sent until it is
 * subscribed.
 */
package com.bellevel.tu.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellevel.tu.api.base.BaseApiRetrofit;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.arithmetic.MapUtil;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class ApiRetrofit extends BaseApiRetrofit {
    /**
     * Created once in the constructor; every endpoint method delegates to it.
     */
    public MyApi apiService;
    /**
     * volatile so that a thread which sees a non-null reference in getInstance's unlocked check
     * also sees a fully built instance.
     */
    public static volatile ApiRetrofit mInstance = null;

    /**
     * The base URL is read from UserCache only here, so once the singleton exists a later change
     * to the cached URL does not reach it. Lenient Gson accepts slightly malformed JSON in
     * responses instead of failing the parse, and the HTTP client comes from
     * BaseApiRetrofit.getClient.
     */
    public ApiRetrofit() {
        Gson gson = new GsonBuilder().setLenient().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UserCache.getBaseUrl())
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        apiService = retrofit.create(MyApi.class);
    }

    /**
     * Double-checked locking: the first check avoids taking the lock on every call, and the
     * second, inside the lock, stops two threads that both saw null from each building an
     * instance.
     */
    public static ApiRetrofit getInstance() {
        if (mInstance == null) {
            synchronized (ApiRetrofit.class) {
                if (mInstance == null) {
                    mInstance = new ApiRetrofit();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param token token
     * @param map 参数
     */
    public Observable<BaseDao> submitBase(String token, Map<String, Object> map) {
        // submitPlain, submitPlainAlt and submitSimple make this same postBase call with the same
        // encrypted body.
        return apiService.postBase(token, toRequestBody(map));
    }

    /**
     * @param token token
     * @param map 参数
     */
    public Observable<BaseDao> submitForm(String token, Map<String, Object> map) {
        return apiService.postForm(token, toRequestBody(map));
    }

    /**
     * 获取订单详情
     *
     * @param token token
     * @param map 参数
     */
    public Observable<BorrowDetailDao> loadBorrowDetail(String token, Map<String, Object> map) {
        return apiService.getBorrowDetail(token, toRequestBody(map));
    }

    public Observable<TrialDrawCashApply> loadTrialDrawCash(String token, Map<String, Object> map) {
        return apiService.trialDrawCash(token, toRequestBody(map));
    }

    /**
     * sendCode, verifyCode, checkPhone and register take no token and send only the encrypted map.
     */
    public Observable<SendCodeDao> sendCode(Map<String, Object> map) {
        return apiService.sendCode(toRequestBody(map));
    }

    /**
     * Encoding used by most endpoints: the map goes through MapUtil.encryptParams, and the
     * resulting string is sent unchanged, labelled as UTF-8 JSON.
     */
    public RequestBody toRequestBody(Map<String, Object> value) {
        String json = MapUtil.encryptParams(value);
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(type, json);
    }

    /**
     * 验证密码
     *
     * @param token token
     * @param map 参数
     */
    public Observable<PassWordErrorDao> verifyPassword(String token, Map<String, Object> map) {
        return apiService.verifyPassword(token, toRequestBody(map));
    }

    public Observable<VerifyCodeDao> verifyCode(Map<String, Object> map) {
        return apiService.verifyCode(toRequestBody(map));
    }

    public Observable<CheckPhoneDao> checkPhone(Map<String, Object> map) {
        return apiService.checkPhone(toRequestBody(map));
    }

    /**
     * 转化为json，不对参数加密
     * @param value 参数
     */
    public RequestBody toJsonRequestBody(Map<String, Object> value) {
        // Serialized as-is with a new Gson, so no version or device parameters are added;
        // queryAppVersion, postJsonBody, postJsonRequest and queryFaceComparisonResult use this
        // form.
        String json = new Gson().toJson(value);
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(type, json);
    }

    /**
     * Round trip: Gson turns the caller's map into JSON, fastjson parses it back into a
     * JSONObject, and MapUtil.mergeMaps combines it with the version parameters before Gson
     * serializes the result. Unlike toRequestBody, the merged map is never passed to
     * encryptParams.
     */
    public RequestBody toMappedRequestBody(Map<String, Object> map) {

        String jsonString=new Gson().toJson(map);
        // 合并版本参数与请求参数
        Map<String, Object> versionParams = MapUtil.buildVersionParams();
        JSONObject params = JSON.parseObject(jsonString);
        Map mergedMap = MapUtil.mergeMaps(versionParams,params);
        String json= new Gson().toJson(mergedMap);
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(type, json);
    }

    public Observable<LoginDao> login(Map<String, Object> map) {
        // Login sends device parameters from MapUtil.buildDeviceParams as a separate first
        // argument alongside the encrypted body, and takes no token.
        return apiService.login(MapUtil.buildDeviceParams(), toRequestBody(map));
    }

    public Observable<PaymentCodeDao> loadPaymentCode(String token, Map<String, Object> map) {
        return apiService.getPaymentCode(token, toRequestBody(map));
    }

    public Observable<ModifyLoginPwdDao> modifyLoginPassword(String token, Map<String, Object> map) {
        return apiService.modifyLoginPwd(token, toRequestBody(map));
    }

    public Observable<BaseDao> postBaseDao(String token, Map<String, Object> map) {
        return apiService.postRequest(token, toRequestBody(map));
    }

    public Observable<RegisterDao> register(Map<String, Object> map) {
        return apiService.register(toRequestBody(map));
    }

    public Observable<AuthenticationDao> loadAuthentication(String token) {
        // With no caller map, the body is just the encrypted version parameters.
        // loadReimbursementBill, loadBankList, loadCstInfo, loadHistoryOrder, loadInstalOrder,
        // loadInvitationCode, loadSuccessRepayPlan, loadUnPayOrder and loadUserDetail follow the
        // same pattern.
        return apiService.getAuthentication( token,toRequestBody(MapUtil.buildVersionParams()));
    }

    public Observable<BorrowDetailDao> fetchBorrowDetail(String token, Map<String, Object> map) {
        return apiService.fetchBorrowDetail(token, toRequestBody(map));
    }

    /**
     * 图片上传制作
     *
     * @param filePath
     */
    public final MultipartBody.Part buildFilePart(String filePath) {
        // The part is named "fileUpload" and carries the file's own name. OkHttp reads the file
        // only when the request body is written, so a missing or unreadable path fails once the
        // Observable is subscribed, not here.
        File file = new File(filePath);
        RequestBody fileRQ = RequestBody.create(MultipartBody.FORM, file);//根据路径进行读取
        return MultipartBody.Part.createFormData("fileUpload", file.getName(), fileRQ);
    }

    public Observable<QueryCusBonusDao> queryCusBonus(String token, Map<String, Object> map) {
        return apiService.queryCusBonus(token,toRequestBody(map));
    }


    public Observable<ReimbursementBillDao> loadReimbursementBill(String token) {
        return apiService.getReimbursementBill(token,toRequestBody(MapUtil.buildVersionParams()));
    }


    public Observable<DelayOrderDao> queryDelayOrder(String token,Map<String, Object> map) {
        return apiService.queryDelayOrder( token,toRequestBody(map));
    }


    public Observable<BankListDao> loadBankList(String token) {
        return apiService.getBankList(token, toRequestBody(MapUtil.buildVersionParams()));
    }

    public Observable<QueryGivenTransDao> queryGivenTrans(String token, Map<String, Object> map) {
        return apiService.queryGivenTrans(token, toRequestBody(map));
    }

    public Observable<QueryCstInfoDao> loadCstInfo(String token) {
        return apiService.queryCstInfo(token, toRequestBody(MapUtil.buildVersionParams()));
    }

    public Observable<LoanAmountDao> queryLoanAmount(String token, Map<String, Object> map) {
        // Unlike most token calls, this one also passes device parameters ahead of the token.
        return apiService.queryLoanAmount(MapUtil.buildDeviceParams(),token, toRequestBody(map));
    }


    public Observable<HistoryOrderDao> loadHistoryOrder(String token) {
        return apiService.getHistoryOrder(token,toRequestBody(MapUtil. buildVersionParams()));
    }

    public Observable<QueryLoanDao> queryLoan(String token, Map<String, Object> map) {
        return apiService.queryLoan(token, toRequestBody(map));
    }

    public Observable<InstalOrderDao> loadInstalOrder(String token) {
        return apiService.getInstalOrder(token,toRequestBody(MapUtil.buildVersionParams()));
    }


    public Observable<QueryOrcDetailDao> queryOrcDetail(String token, Map<String, Object> map) {
        return apiService.queryOrcDetail(token, toRequestBody(map));
    }

    public Observable<InvitationCodeDao> loadInvitationCode(String token) {
        return apiService.getInvitationCode(token,toRequestBody(MapUtil.buildVersionParams()));
    }

    public Observable<PayBankListDao> queryPayBankList(String token, Map<String, Object> map) {
        return apiService.queryPayBankList(token, toRequestBody(map));
    }

    public Observable<SuccessRepayPlanDao> loadSuccessRepayPlan(String token) {
        return apiService.getSuccessRepayPlan(token,toRequestBody(MapUtil. buildVersionParams()));
    }


    public Observable<BaseDao> submitEncodedBase(String token, Map<String, Object> map) {
        // The only caller of toMappedRequestBody, so this body carries the version parameters
        // merged in plain rather than encrypted form.
        return apiService.postVersioned(token, toMappedRequestBody(map));
    }


    public Observable<UnPayOrderDao>    loadUnPayOrder(String token) {
        return apiService.getUnPayOrder(token,toRequestBody(MapUtil. buildVersionParams()));
    }

    public Observable<UploadFileDao> uploadImg(String token, String path) {
        // uploadImg and uploadFile build the same multipart part from path and differ only in the
        // service method they call.
        return apiService.uploadImg(token,buildFilePart(path));
    }

    public Observable<SaveUserBankDao> saveUserBank(String token,Map<String,Object> map) {
        return apiService.saveUserBank(token,toRequestBody(map));
    }

    public Observable<UserDetailDao> loadUserDetail(String token) {
        return apiService.getUserDetail(token,toRequestBody(MapUtil. buildVersionParams()));
    }


    public Observable<BaseDao> postBaseWithLang(String token, Map<String, Object> map) {
        // Adds device parameters the way queryLoanAmount does; verifyPasswordWithLang follows the
        // same pattern.
        return apiService.postBaseWithParams(MapUtil.buildDeviceParams(),token,toRequestBody(map));
    }


    public Observable<UploadFileDao> uploadFile(String token, String path) {
        return apiService.uploadFile(token,buildFilePart(path));
    }

    public  Observable<BaseDao>  submitPlain(String token,Map<String, Object> map) {
        return apiService.postBase(token,toRequestBody(map));
    }

    public  Observable<BaseDao> submitPlainAlt(String token, Map<String, Object> map) {
        return apiService.postBase(token,toRequestBody(map));
    }

    public Observable<InviteCodeDao> queryInviteCode(ArrayList<JSONObject> list) {
        // The list is handed to the service unchanged, with no token and no encryption applied
        // here.
        return apiService.queryInviteCode(list);
    }

    /**
     * postSubmitData, postCommitData and postActionData each call their own service method, but
     * send the same token and encrypted body shape as submitBase.
     */
    public Observable<BaseDao> postSubmitData(String token, Map<String, Object> map) {
        return apiService.postSubmit(token,toRequestBody(map));
    }


    public Observable<BaseDao> postCommitData(String token,Map<String,Object> map) {
        return apiService.postCommit(token,toRequestBody(map));
    }

    public Observable<BaseDao> postJsonBody(String token, Map<String, Object> map) {
        return apiService.postJson(token,toJsonRequestBody(map));
    }

    public Observable<BaseDao> postWithToken(Map<String, Object> map) {
        // Reads the token from UserCache at call time instead of taking it as a parameter, as
        // queryFaceComparison and queryFaceComparisonResult also do.
        return apiService.postTokenRequest(UserCache.getToken(),toRequestBody(map));
    }

    public Observable<AppVersionDao> queryAppVersion(Map<String,Object> map) {
        return apiService.queryAppVersion(toJsonRequestBody(map));
    }

    public Observable<QueryFaceComparisonDao> queryFaceComparison(Map<String, Object> map) {
        return apiService.queryFaceComparison(UserCache.getToken(),toRequestBody(map));
    }

    public  Observable<BillDetailDao> queryBillDetail(String token, Map<String,Object> map) {
        return apiService.queryBillDetail(token,toRequestBody(map));
    }

    public  Observable<FaceComparisonDao> queryFaceComparisonResult(Map<String,Object> map) {
        // Uses the same UserCache token, but the map is sent as plain JSON rather than encrypted.
        return apiService.faceComparison(UserCache.getToken(),toJsonRequestBody(map));
    }

    public  Observable<BaseDao> submitSimple(String token,Map<String,Object> map) {
        return apiService.postBase(token,toRequestBody(map));
    }

    public Observable<BaseDao> postJsonRequest(String token, Map<String, Object> map) {
        return apiService.postJsonData(token,toJsonRequestBody(map));
    }

    public Observable<CheckLoginPwdDao> checkLoginPassword(String token, Map<String, Object> map) {
        return apiService.checkLoginPwd(token, toRequestBody(map));
    }

    public Observable<PassWordErrorDao> verifyPasswordWithLang(String token, Map<String, Object> map) {
        return apiService.verifyPasswordWithParams(MapUtil.buildDeviceParams(),token, toRequestBody(map));
    }

    public Observable<BaseDao> postActionData(String token,Map<String, Object> map) {
        return apiService.postAction(token,toRequestBody(map));
    }


}
