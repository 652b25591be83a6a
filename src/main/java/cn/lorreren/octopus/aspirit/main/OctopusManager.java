/*
 * Holds process-wide settings and state for launching the task screen, and relays messages from a
 * local socket server back to the host app. init stores the partner credentials and starts an
 * OctopusLocalSrv whose receiver parses each incoming JSON message: normal messages become log
 * uploads posted to the server, and extended messages carry a task id and result code that go to
 * the registered callback on the UI thread. startTask should follow init, because it copies the
 * stored partner fields and theme settings into the Intent for OctopusMainActivity. It also
 * records the activity and callback that later results are dispatched through.
 */
package cn.lorreren.octopus.aspirit.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import cn.lorreren.octopus.aspirit.R;
import cn.lorreren.octopus.aspirit.bean.LogInfoBean;
import cn.lorreren.octopus.aspirit.bean.OctopusParam;
import cn.lorreren.octopus.aspirit.bean.base.RespBase;
import cn.lorreren.octopus.aspirit.global.DataManager;
import cn.lorreren.octopus.aspirit.global.OctopusConstants;
import cn.lorreren.octopus.aspirit.network.NetworkCallback;
import cn.lorreren.octopus.aspirit.network.NetworkUtil;
import cn.lorreren.octopus.aspirit.utils.OctopusLocalSrv;
import cn.lorreren.octopus.aspirit.utils.OctopusLog;
import cn.lorreren.octopus.aspirit.utils.OctopusProtocols;
import cn.lorreren.octopus.aspirit.utils.OctopusToolsUtil;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

public class OctopusManager {


    /**
     * Replaced on every startTask call; dispatchTaskResult reads it through the singleton, so only
     * the most recent callback receives results.
     */
    public OctopusTaskCallBack taskCallBack;
    public String urlHead = "https://api.example/";
    public String extraData = null;
    /**
     * Created lazily by getInstance under the class lock, but the field is public and can also be
     * assigned directly.
     */
    public static OctopusManager instance;
    public String partnerCode;
    public String partnerKey;
    public String appName;
    /**
     * Set by startTask and used only to post task results onto its UI thread; while it is null,
     * extended messages are dropped.
     */
    public Activity activity;
    /**
     * Created by init and replaced only when it is missing or no longer running.
     */
    public OctopusLocalSrv localSrv;
    public OctopusParam param;

    /**
     * These theme values are read once, when startTask puts them into the Intent, so setter calls
     * made after launch do not reach an activity that is already running.
     */
    public int primaryColor = R.color.color_white;
    public int navImage = R.mipmap.img_navigation;
    public int statusBarColor = R.color.color_white;
    public int titleColor = R.color.color_font_grayest;
    public int titleSize = 14;
    public int titleGravity = Gravity.CENTER;
    public boolean showWarnDialog = true;

    public void setShowWarnDialog(boolean showWarnDialog) {
        this.showWarnDialog = showWarnDialog;
    }

    public static synchronized OctopusManager getInstance() {
        if (instance == null) {
            instance = new OctopusManager();
        }
        return instance;
    }

    public String getVersion() {
        return OctopusConstants.VERSION;
    }


    public String getPartnerCode() {
        return partnerCode;
    }

    public String getPartnerKey() {
        return partnerKey;
    }

    public String getUrlHead() {
        return urlHead;
    }


    public int getNavImage() {
        return navImage;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public OctopusTaskCallBack getTaskCallBack() {
        return taskCallBack;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleGravity() {
        return titleGravity;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setNavImage(int image) {
        this.navImage = image;
    }

    public boolean getShowWarnDialog() {
        return showWarnDialog;
    }

    public void setPrimaryColor(int color) {
        this.primaryColor = color;
    }

    public void setStatusBarColor(int color) {
        this.statusBarColor = color;
    }

    /**
     * 任务结果分发到回掉接口
     */
    public final void dispatchTaskResult(String taskId, final int resultCode) {
        // If no callback has been registered, the result is discarded without any log entry.
        final OctopusTaskCallBack callBack = OctopusManager.getInstance().getTaskCallBack();
        if (callBack != null) {
            OctopusLog.e("taskCallBack---resultCode->" + resultCode + " taskId->" + taskId);
            callBack.onCallBack(resultCode, taskId);
        }
    }

    /**
     * 上传日志
     */
    public final void uploadLog(LogInfoBean bean) {
        // The URL joins urlHead, the upload path and the partner credentials as query parameters;
        // before init the credentials are null and are concatenated as the text "null".
        String uri = OctopusManager.getInstance().getUrlHead() + OctopusProtocols.LOG_UPLOAD + "?partner_code=" + OctopusManager.getInstance().getPartnerCode() + "&partner_key=" + OctopusManager.getInstance().getPartnerKey();
        NetworkUtil.request(uri, JSON.toJSONString(bean), null, null, -1, new NetworkCallback() {
            @Override
            public void onSuccess(String response, Object tag) {

                RespBase respBase = JSON.parseObject(response, RespBase.class);
                // A response code of 0 counts as success; any other code is logged together with
                // the server's message.
                if (respBase.code != 0) {
                    OctopusLog.e("上传日志失败=>" + respBase.code + " " + respBase.message);
                } else {
                    OctopusLog.i("上传日志成功");
                }
            }

            @Override
            public void onError(int errCode, String e, Object tag) {
                OctopusLog.e("上传日志失败=>" + errCode + " " + e);

            }
        });

    }

    /**
     * 上传日志数据
     */
    public final void reportLog(boolean isReport, String jsContent) {
        // When the content cannot be parsed into a LogInfoBean, the null result means nothing is
        // uploaded.
        LogInfoBean logInfoBean = (LogInfoBean) OctopusToolsUtil.parseObject(jsContent, LogInfoBean.class);
        if (logInfoBean != null) {
            if (isReport) {
                // Re-sent logs are marked by appending to stage, so a stage of "login" becomes
                // "login,reissue".
                logInfoBean.stage = logInfoBean.stage + ",reissue";
            }
            uploadLog(logInfoBean);
        }
    }

    public void init(Context context, String partnerCode, String partnerKey, String appName) {
        DataManager.getInstance().setContext(context);
        // The server is started only once, so repeated init calls keep the existing server and its
        // receiver but still overwrite the credentials below.
        if (localSrv == null || !localSrv.isRunning()) {
            OctopusLocalSrv.OctopusMessageReciever receiver = new OctopusLocalSrv.OctopusMessageReciever() {

                @Override
                public void onMessage(String str) {
                    OctopusLog.i("onLocalSrvMessage=>" + str);
                    try {
                        JSONObject js = new JSONObject(str);
                        // Messages without an action type are ignored; a missing or mistyped key
                        // further on throws a JSONException, which is caught below and printed, so
                        // the message is dropped.
                        if (!js.has("octopus_socket_action_type")) {
                            return;
                        }
                        int type = js.getInt("octopus_socket_action_type");
                        if (OctopusConstants.TYPE_NORMAL == type) {
                            boolean isReport = js.getBoolean("octopus_log_upload_type");
                            String log = js.getString("octopus_log_content");
                            reportLog(isReport, log);
                        } else if (OctopusConstants.TYPE_EXTENDED == type) {
                            final String taskId = js.getString("task_result_id");
                            final int resultCode = js.getInt("task_result_code");
                            if (activity != null) {
                                // The result is posted to the recorded activity's UI thread, so
                                // the callback runs there rather than on the thread that delivered
                                // the message.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dispatchTaskResult(taskId, resultCode);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The listening port comes from OctopusToolsUtil.getLocalSrvPort.
            localSrv = new OctopusLocalSrv(OctopusToolsUtil.getLocalSrvPort(), receiver);
            localSrv.start();
        }
        // These are stored even when the server was already running; startTask reads them to fill
        // the Intent extras.
        this.partnerCode = partnerCode;
        this.partnerKey = partnerKey;
        this.appName = appName;
    }

    /**
     * Records the activity, parameters and callback for later result dispatch, then starts
     * OctopusMainActivity with the channel code, the credentials and every display setting passed
     * as extras.
     */
    public void startTask(Activity context, String channelCode, OctopusParam param, OctopusTaskCallBack callBack) {
        this.activity = context;
        this.param = param;
        this.taskCallBack = callBack;
        Intent intent = new Intent(context, OctopusMainActivity.class);
        intent.putExtra("octopus_intent_data", channelCode);
        intent.putExtra(OctopusConstants.PARTNER_CODE_KEY, partnerCode);
        intent.putExtra(OctopusConstants.PARTNER_KEY_KEY, partnerKey);
        intent.putExtra(OctopusConstants.APP_NAME_KEY, appName);
        intent.putExtra("octopus_url_head", getUrlHead());
        intent.putExtra("octopus_primary_color", getPrimaryColor());
        intent.putExtra("octopus_nav_image", getNavImage());
        intent.putExtra("octopus_status_bar", getStatusBarColor());
        intent.putExtra("octopus_title_color", getTitleColor());
        intent.putExtra("octopus_title_size", getTitleSize());
        intent.putExtra("octopus_title_gravity", getTitleGravity());
        intent.putExtra("octopus_show_warn_dialog", getShowWarnDialog());
        // The personal fields are added only when param is non-null; otherwise the activity
        // receives no such extras at all.
        if (param != null) {
            intent.putExtra("octopus_param_realName", this.param.realName);
            intent.putExtra("octopus_param_identityCode", this.param.identityCode);
            intent.putExtra("octopus_param_mobile", this.param.mobile);
            intent.putExtra("octopus_param_passback", this.param.passbackarams);
        }
        context.startActivity(intent);
    }

}
