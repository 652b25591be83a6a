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
    public MyApi apiService;
    public static volatile ApiRetrofit mInstance = null;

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
     * @param url url
     * @param map 参数
     */
    public Observable<BaseDao> submitBase(String url, Map<String, Object> map) {
        return apiService.postBase(url, toRequestBody(map));
    }

    /**
     * @param url url
     * @param map 参数
     */
    public Observable<BaseDao> submitForm(String url, Map<String, Object> map) {
        return apiService.postForm(url, toRequestBody(map));
    }

    /**
     * 获取订单详情
     *
     * @param url url
     * @param map 参数
     */
    public Observable<BorrowDetailDao> loadBorrowDetail(String url, Map<String, Object> map) {
        return apiService.getBorrowDetail(url, toRequestBody(map));
    }

    public Observable<TrialDrawCashApply> loadTrialDrawCash(String url, Map<String, Object> map) {
        return apiService.trialDrawCash(url, toRequestBody(map));
    }

    public Observable<SendCodeDao> sendCode(Map<String, Object> map) {
        return apiService.sendCode(toRequestBody(map));
    }

    public RequestBody toRequestBody(Map<String, Object> value) {
        String json = MapUtil.encryptParams(value);
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(type, json);
    }

    /**
     * 验证密码
     *
     * @param url url
     * @param map 参数
     */
    public Observable<PassWordErrorDao> verifyPassword(String url, Map<String, Object> map) {
        return apiService.verifyPassword(url, toRequestBody(map));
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
        String json = new Gson().toJson(value);
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(type, json);
    }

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
        return apiService.login(MapUtil.buildDeviceParams(), toRequestBody(map));
    }

    public Observable<PaymentCodeDao> loadPaymentCode(String url, Map<String, Object> map) {
        return apiService.getPaymentCode(url, toRequestBody(map));
    }

    public Observable<ModifyLoginPwdDao> modifyLoginPassword(String url, Map<String, Object> map) {
        return apiService.modifyLoginPwd(url, toRequestBody(map));
    }

    public Observable<BaseDao> postBaseDao(String url, Map<String, Object> map) {
        return apiService.postRequest(url, toRequestBody(map));
    }

    public Observable<RegisterDao> register(Map<String, Object> map) {
        return apiService.register(toRequestBody(map));
    }

    public Observable<AuthenticationDao> loadAuthentication(String id) {
        return apiService.getAuthentication( id,toRequestBody(MapUtil.buildVersionParams()));
    }

    public Observable<BorrowDetailDao> fetchBorrowDetail(String id, Map<String, Object> map) {
        return apiService.fetchBorrowDetail(id, toRequestBody(map));
    }

    /**
     * 图片上传制作
     *
     * @param filePath
     */
    public final MultipartBody.Part buildFilePart(String filePath) {
        File file = new File(filePath);
        RequestBody fileRQ = RequestBody.create(MultipartBody.FORM, file);//根据路径进行读取
        return MultipartBody.Part.createFormData("fileUpload", file.getName(), fileRQ);
    }

    public Observable<QueryCusBonusDao> queryCusBonus(String id, Map<String, Object> map) {
        return apiService.queryCusBonus(id,toRequestBody(map));
    }


    public Observable<ReimbursementBillDao> loadReimbursementBill(String id) {
        return apiService.getReimbursementBill(id,toRequestBody(MapUtil.buildVersionParams()));
    }


    public Observable<DelayOrderDao> queryDelayOrder(String id,Map<String, Object> map) {
        return apiService.queryDelayOrder( id,toRequestBody(map));
    }


    public Observable<BankListDao> loadBankList(String id) {
        return apiService.getBankList(id, toRequestBody(MapUtil.buildVersionParams()));
    }

    public Observable<QueryGivenTransDao> queryGivenTrans(String id, Map<String, Object> map) {
        return apiService.queryGivenTrans(id, toRequestBody(map));
    }

    public Observable<QueryCstInfoDao> loadCstInfo(String id) {
        return apiService.queryCstInfo(id, toRequestBody(MapUtil.buildVersionParams()));
    }

    public Observable<LoanAmountDao> queryLoanAmount(String id, Map<String, Object> map) {
        return apiService.queryLoanAmount(MapUtil.buildDeviceParams(),id, toRequestBody(map));
    }


    public Observable<HistoryOrderDao> loadHistoryOrder(String id) {
        return apiService.getHistoryOrder(id,toRequestBody(MapUtil. buildVersionParams()));
    }

    public Observable<QueryLoanDao> queryLoan(String id, Map<String, Object> map) {
        return apiService.queryLoan(id, toRequestBody(map));
    }

    public Observable<InstalOrderDao> loadInstalOrder(String loanInfoHistory) {
        return apiService.getInstalOrder(loanInfoHistory,toRequestBody(MapUtil.buildVersionParams()));
    }


    public Observable<QueryOrcDetailDao> queryOrcDetail(String id, Map<String, Object> map) {
        return apiService.queryOrcDetail(id, toRequestBody(map));
    }

    public Observable<InvitationCodeDao> loadInvitationCode(String id) {
        return apiService.getInvitationCode(id,toRequestBody(MapUtil.buildVersionParams()));
    }

    public Observable<PayBankListDao> queryPayBankList(String id, Map<String, Object> map) {
        return apiService.queryPayBankList(id, toRequestBody(map));
    }

    public Observable<SuccessRepayPlanDao> loadSuccessRepayPlan(String id) {
        return apiService.getSuccessRepayPlan(id,toRequestBody(MapUtil. buildVersionParams()));
    }


    public Observable<BaseDao> submitEncodedBase(String url, Map<String, Object> map) {
        return apiService.postVersioned(url, toMappedRequestBody(map));
    }


    public Observable<UnPayOrderDao>    loadUnPayOrder(String id) {
        return apiService.getUnPayOrder(id,toRequestBody(MapUtil. buildVersionParams()));
    }

    public Observable<UploadFileDao> uploadImg(String id, String path) {
        return apiService.uploadImg(id,buildFilePart(path));
    }

    public Observable<SaveUserBankDao> saveUserBank(String id,Map<String,Object> map) {
        return apiService.saveUserBank(id,toRequestBody(map));
    }

    public Observable<UserDetailDao> loadUserDetail(String id) {
        return apiService.getUserDetail(id,toRequestBody(MapUtil. buildVersionParams()));
    }


    public Observable<BaseDao> postBaseWithLang(String id, Map<String, Object> map) {
        return apiService.postBaseWithParams(MapUtil.buildDeviceParams(),id,toRequestBody(map));
    }


    public Observable<UploadFileDao> uploadFile(String id, String path) {
        return apiService.uploadFile(id,buildFilePart(path));
    }

    public  Observable<BaseDao>  submitPlain(String id,Map<String, Object> map) {
        return apiService.postBase(id,toRequestBody(map));
    }

    public  Observable<BaseDao> submitPlainAlt(String id, Map<String, Object> map) {
        return apiService.postBase(id,toRequestBody(map));
    }

    public Observable<InviteCodeDao> queryInviteCode(ArrayList<JSONObject> list) {
        return apiService.queryInviteCode(list);
    }

    public Observable<BaseDao> postSubmitData(String id, Map<String, Object> map) {
        return apiService.postSubmit(id,toRequestBody(map));
    }


    public Observable<BaseDao> postCommitData(String id,Map<String,Object> map) {
        return apiService.postCommit(id,toRequestBody(map));
    }

    public Observable<BaseDao> postJsonBody(String id, Map<String, Object> map) {
        return apiService.postJson(id,toJsonRequestBody(map));
    }

    public Observable<BaseDao> postWithToken(Map<String, Object> map) {
        return apiService.postTokenRequest(UserCache.getToken(),toRequestBody(map));
    }

    public Observable<AppVersionDao> queryAppVersion(Map<String,Object> map) {
        return apiService.queryAppVersion(toJsonRequestBody(map));
    }

    public Observable<QueryFaceComparisonDao> queryFaceComparison(Map<String, Object> map) {
        return apiService.queryFaceComparison(UserCache.getToken(),toRequestBody(map));
    }

    public  Observable<BillDetailDao> queryBillDetail(String id, Map<String,Object> map) {
        return apiService.queryBillDetail(id,toRequestBody(map));
    }

    public  Observable<FaceComparisonDao> queryFaceComparisonResult(Map<String,Object> map) {
        return apiService.faceComparison(UserCache.getToken(),toJsonRequestBody(map));
    }

    public  Observable<BaseDao> submitSimple(String id,Map<String,Object> map) {
        return apiService.postBase(id,toRequestBody(map));
    }

    public Observable<BaseDao> postJsonRequest(String id, Map<String, Object> map) {
        return apiService.postJsonData(id,toJsonRequestBody(map));
    }

    public Observable<CheckLoginPwdDao> checkLoginPassword(String id, Map<String, Object> map) {
        return apiService.checkLoginPwd(id, toRequestBody(map));
    }

    public Observable<PassWordErrorDao> verifyPasswordWithLang(String id, Map<String, Object> map) {
        return apiService.verifyPasswordWithParams(MapUtil.buildDeviceParams(),id, toRequestBody(map));
    }

    public Observable<BaseDao> postActionData(String id,Map<String, Object> map) {
        return apiService.postAction(id,toRequestBody(map));
    }


}
