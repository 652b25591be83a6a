package cn.lorreren.octopus.aspirit.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorreren.octopus.aspirit.R;
import cn.lorreren.octopus.aspirit.global.DataManager;
import cn.lorreren.octopus.aspirit.global.OctopusConstants;
import cn.lorreren.octopus.aspirit.network.NetworkCallback;
import cn.lorreren.octopus.aspirit.network.NetworkUtil;
import cn.lorreren.octopus.aspirit.utils.OctopusLocalSrv;
import cn.lorreren.octopus.aspirit.utils.OctopusLog;
import cn.lorreren.octopus.aspirit.utils.OctopusProtocols;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

/**
 * Task screen started by OctopusManager.startTask: the user logs in to the channel, the SDK server
 * creates the task and takes the login, and the log and result go back through the local server.
 * Leaving early returns the last error code, or RESULT_CODE_CANCEL.
 */
public class OctopusMainActivity extends Activity {

    public static final int RESULT_CODE_CANCEL = -1;

    public String urlHead;
    public String partnerCode;
    public String partnerKey;
    public String channelCode;
    public String taskId;
    public boolean showWarnDialog;
    public int lastErrorCode = RESULT_CODE_CANCEL;
    public boolean delivered;

    public EditText etAccount;
    public EditText etPassword;
    public TextView tvStatus;
    public Button btnSubmit;

    public interface TaskStep {
        void onData(JSONObject data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.octopus_activity_main);
        Intent intent = getIntent();
        channelCode = intent.getStringExtra("octopus_intent_data");
        partnerCode = intent.getStringExtra(OctopusConstants.PARTNER_CODE_KEY);
        partnerKey = intent.getStringExtra(OctopusConstants.PARTNER_KEY_KEY);
        urlHead = intent.getStringExtra("octopus_url_head");
        showWarnDialog = intent.getBooleanExtra("octopus_show_warn_dialog", true);

        findViewById(R.id.octopus_title_bar).setBackgroundColor(ContextCompat.getColor(this, intent.getIntExtra("octopus_primary_color", R.color.color_white)));
        ImageView ivNav = (ImageView) findViewById(R.id.octopus_nav);
        ivNav.setImageResource(intent.getIntExtra("octopus_nav_image", R.mipmap.img_navigation));
        ivNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.octopus_title);
        tvTitle.setTextColor(ContextCompat.getColor(this, intent.getIntExtra("octopus_title_color", R.color.color_font_grayest)));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, intent.getIntExtra("octopus_title_size", 14));
        tvTitle.setGravity(intent.getIntExtra("octopus_title_gravity", Gravity.CENTER) | Gravity.CENTER_VERTICAL);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, intent.getIntExtra("octopus_status_bar", R.color.color_white)));
        }

        ((TextView) findViewById(R.id.octopus_channel)).setText("Kanal " + channelCode);
        etAccount = (EditText) findViewById(R.id.octopus_account);
        etPassword = (EditText) findViewById(R.id.octopus_password);
        tvStatus = (TextView) findViewById(R.id.octopus_status);
        btnSubmit = (Button) findViewById(R.id.octopus_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        DataManager dataManager = DataManager.getInstance();
        dataManager.reset();
        dataManager.setChannelCode(channelCode);
        dataManager.setStartTime(System.currentTimeMillis());
        dataManager.getLogInfo().channel_code = channelCode;
        dataManager.addStage("open");
    }

    public void submit() {
        final String account = etAccount.getText().toString().trim();
        final String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            tvStatus.setText("Masukkan akun dan kata sandi");
            return;
        }
        btnSubmit.setEnabled(false);
        tvStatus.setText("Mohon tunggu...");
        if (taskId != null) {
            submitLogin(account, password);
            return;
        }
        Intent intent = getIntent();
        JSONObject body = new JSONObject();
        body.put("channel_code", channelCode);
        body.put("real_name", intent.getStringExtra("octopus_param_realName"));
        body.put("identity_code", intent.getStringExtra("octopus_param_identityCode"));
        body.put("mobile", intent.getStringExtra("octopus_param_mobile"));
        body.put("passback_params", intent.getStringExtra("octopus_param_passback"));
        post(OctopusProtocols.TASK_CREATE, body, new TaskStep() {
            @Override
            public void onData(JSONObject data) {
                taskId = data.getString("task_id");
                DataManager.getInstance().setTaskId(taskId);
                DataManager.getInstance().getLogInfo().task_id = taskId;
                DataManager.getInstance().addStage("create");
                submitLogin(account, password);
            }
        });
    }

    public void submitLogin(String account, String password) {
        JSONObject body = new JSONObject();
        body.put("task_id", taskId);
        body.put("account", account);
        body.put("password", password);
        post(OctopusProtocols.TASK_SUBMIT, body, new TaskStep() {
            @Override
            public void onData(JSONObject data) {
                DataManager.getInstance().addStage("success");
                finishTask(0);
            }
        });
    }

    /**
     * POSTs the body to the SDK server; a code 0 answer hands its data to next on the UI thread.
     */
    public void post(String path, JSONObject body, final TaskStep next) {
        String url = urlHead + path + "?partner_code=" + partnerCode + "&partner_key=" + partnerKey;
        NetworkUtil.request(url, body.toJSONString(), null, null, -1, new NetworkCallback() {
            @Override
            public void onSuccess(final String response, Object tag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject js;
                        try {
                            js = JSON.parseObject(response);
                        } catch (Exception e) {
                            js = null;
                        }
                        if (js == null) {
                            fail(-1, response);
                        } else if (js.getIntValue("code") != 0) {
                            fail(js.getIntValue("code"), js.getString("message"));
                        } else {
                            next.onData(js.getJSONObject("data"));
                        }
                    }
                });
            }

            @Override
            public void onError(final int errCode, final String message, Object tag) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fail(errCode, message);
                    }
                });
            }
        });
    }

    public void fail(int code, String message) {
        OctopusLog.e("task failed=>" + code + " " + message);
        lastErrorCode = code;
        DataManager.getInstance().addStage("fail" + code);
        tvStatus.setText(message);
        btnSubmit.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        if (!showWarnDialog) {
            finishTask(lastErrorCode);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("Keluar dari otorisasi?")
                .setPositiveButton("Keluar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishTask(lastErrorCode);
                    }
                })
                .setNegativeButton("Batal", null)
                .show();
    }

    /**
     * Sends the task log and then the result to OctopusManager's local server, and closes.
     */
    public void finishTask(int resultCode) {
        if (delivered) {
            return;
        }
        delivered = true;
        DataManager dataManager = DataManager.getInstance();
        dataManager.setEndTime(System.currentTimeMillis());
        dataManager.setFinished(true);
        final JSONObject log = new JSONObject();
        log.put("octopus_socket_action_type", OctopusConstants.TYPE_NORMAL);
        log.put("octopus_log_upload_type", false);
        log.put("octopus_log_content", JSON.toJSONString(dataManager.getLogInfo()));
        dataManager.clearLogInfo();
        final JSONObject result = new JSONObject();
        result.put("octopus_socket_action_type", OctopusConstants.TYPE_EXTENDED);
        result.put("task_result_id", taskId == null ? "" : taskId);
        result.put("task_result_code", resultCode);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OctopusLocalSrv.send(log.toJSONString());
                    OctopusLocalSrv.send(result.toJSONString());
                } catch (IOException e) {
                    OctopusLog.e("local server unreachable: " + e);
                }
            }
        }).start();
        finish();
    }
}
