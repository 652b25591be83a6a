/*
 * Shared behaviour for the app's screens. On creation it subscribes to RxBus events for login
 * expiry, system maintenance, GPS status and version updates, and each subscription ends when the
 * activity is destroyed. On every resume it starts the location service, restarts the static
 * phoneStatus locating and checks GPS, prompting through the shared confirmDialog when GPS is off.
 * Dialog fields are reused between calls, and onPause and onDestroy dismiss them so later requests
 * start over. It also holds the font scale at 1 through getResources, filters emoji input, turns
 * request errors into toasts and wraps common navigation intents.
 */
package com.bellevel.tu.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellevel.tu.App;
import com.bellevel.tu.R;
import com.bellevel.tu.activity.MasukActivity;
import com.bellevel.tu.activity.WebViewActivity;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.dialog.ShowDialog;
import com.bellevel.tu.dialog.WaitDialog;
import com.bellevel.tu.service.GPMapLocationSerVice;
import com.bellevel.tu.subscribe.RxBus;
import com.bellevel.tu.subscribe.event.GPSStatusEvent;
import com.bellevel.tu.util.AppVersionUtil;
import com.bellevel.tu.util.GPSutil;
import com.bellevel.tu.util.LogUtils;
import com.bellevel.tu.util.MPermissionUtils;
import com.bellevel.tu.util.NetUtils;
import com.bellevel.tu.util.UIUtils;
import com.bellevel.tu.util.UpgradeUtils;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.regex.Pattern;

import cn.lorreren.octopus.aspirit.location.OctopusPhoneStatus;

/*
 * activity基类
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * 等待框
     **/
    public WaitDialog waitDialog;

    /**
     * 提示框
     */
    public AlertDialog permissionDialog;

    /**
     * 设置界面提示框
     */
    public AlertDialog appSettingDialog;

    /**
     * Created on the first showUpgradeDialog call that passes its checks, then reused for later
     * upgrade checks.
     */
    public UpgradeUtils upgradeUtils;

    /** LocationManager updates into UserCache's location, shared by all screens. */
    public static OctopusPhoneStatus phoneStatus = new OctopusPhoneStatus();


    /**
     * Shows at most one maintenance tip: while maintenanceDialog is showing, the call returns
     * without building another. The dialog cannot be cancelled by back press or an outside touch,
     * so the yes button is the only way to close it.
     */
    public void showSystemMaintenanceTip(final Activity activity, String title, String message) {

        if (maintenanceDialog != null && maintenanceDialog.isShowing()) {
            return;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

        final View inflate = View.inflate(activity, R.layout.tips_dialog, null);
        dialogBuilder.setView(inflate);
        dialogBuilder.setCancelable(false);
        maintenanceDialog = dialogBuilder.create();

        TextView tv_title = inflate.findViewById(R.id.title);
        TextView tv_message = inflate.findViewById(R.id.message);

        tv_title.setText(title);
        tv_message.setText(message);

        inflate.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (maintenanceDialog != null && maintenanceDialog.isShowing()) {
                    maintenanceDialog.dismiss();
                }
                // After dismissal, the calling activity is finished unless the top activity's name
                // contains MainActivity or GuideActivity, so those screens stay open while others
                // close.
                if (!App.Companion.getTopActivityName(activity).contains("MainActivity") && !App.Companion.getTopActivityName(activity).contains("GuideActivity")) {
                    activity.finish();
                }
            }
        });

        // TYPE_APPLICATION_OVERLAY exists only from API 26, so older versions fall back to
        // TYPE_SYSTEM_ALERT. Either type shows the tip as an overlay window.
        if (Build.VERSION.SDK_INT >= 26) {
            maintenanceDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            maintenanceDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        maintenanceDialog.show();
    }

    /**
     * Rebuilt by each showSystemMaintenanceTip call that no visible tip blocks, and set to null by
     * dismissAllDialogs.
     */
    public AlertDialog maintenanceDialog;
    /**
     * One ShowDialog instance serves LoginOut, openGps and the GPS listener, so an open GPS event
     * dismisses it whatever it is showing at that moment.
     */
    public ShowDialog confirmDialog ;
    /**
     * The user must confirm before going to MasukActivity with the task cleared. The negative
     * callback does nothing here.
     */
    public void LoginOut(){
        if (confirmDialog == null){
            confirmDialog = new ShowDialog();
        }
        if (confirmDialog != null)
            confirmDialog.showConfirmDialog(BaseActivity.this, UIUtils.getString(R.string.note), getString(R.string.login_out_error), UIUtils.getString(R.string.ok), new ShowDialog.OnBottomClickListener() {
                @Override
                public void positive() {
                    jumpToActivityAndClearTask(MasukActivity.class);
                }

                @Override
                public void negtive() {
                }
            });

    }

    // event 20: login expired
    public final void listenLoginOut(){

        RxBus.bindActivity(this).setEvent(20)
                .setEndEvent(ActivityEvent.DESTROY)
                .onNext(events -> {
                    // Unlike LoginOut, this event goes straight to MasukActivity without asking
                    // for confirmation.
                    jumpToActivityAndClearTask(MasukActivity.class);
                })
                .onError(throwable -> {})
                .create();


    }

    /**
     * The GPS and version listeners are registered before the version check, so an event 32 posted
     * afterwards still reaches showUpgradeDialog.
     */
    public final void initEventsAndCheckVersion(){
        listenGpsStatus();
        listenVersionUpdate();

        // The upgrade prompt appears only when compareVersion returns 1 for the cached version
        // name against the installed one. Any other result skips it.
        if (AppVersionUtil.compareVersion(UserCache.getVersionName(), AppVersionUtil.getVersionName()) == 1){
            //check version ,if version is low,do update
            showUpgradeDialog();
        }
    }
    public void showUpgradeDialog() {

        // Skipped while the top activity's name contains SplashActivity, and when the cached URL
        // lacks an http prefix. A URL starting with https also passes, because only the prefix is
        // tested.
        if (!App.Companion.getTopActivityName(BaseActivity.this).contains("SplashActivity")&&UserCache.getVersionUrl().startsWith("http")){

            if (upgradeUtils==null){
                upgradeUtils=new UpgradeUtils(this);
            }

            upgradeUtils.checkUpgrade(//检查新版本//把参数传过去
                    UserCache.getUpgradeType(),//版本类型
                    UserCache.getVersionUrl()//apk 地址
                    ,UserCache.getDescription()//更新说明
            );

        }

    }

    // event 9: GPS status changed
    public final void listenGpsStatus(){
        RxBus.bindActivity(this).setEvent(9)
                .setEndEvent(ActivityEvent.DESTROY)
                .onNext(events -> {
                    // The content is cast to GPSStatusEvent, so event 9 must carry that type. A
                    // "close" status prompts, "open" dismisses the shared prompt, and any other
                    // status string is ignored.
                    GPSStatusEvent statusEvent = (GPSStatusEvent) events.getContent();
                    if (statusEvent.getStatus().equals("close")) {
                        openGps();
                    } else if (statusEvent.getStatus().equals("open")) {
                        if (confirmDialog != null)
                            confirmDialog.dismissDialog();
                    }
                })
                .onError(throwable -> {})
                .create();

    }

    // event 25: system maintenance
    public final void listenSystemMaintenance(final Activity activity){
        RxBus.bindActivity(this).setEvent(25)
                .setEndEvent(ActivityEvent.DESTROY)
                .onNext(events -> {
                    // The tip is built and shown on the main thread through runOnUiThread,
                    // whichever thread delivers the event.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSystemMaintenanceTip(activity, UIUtils.getString(R.string.note),
                                    getString(R.string.system_maintenance));
                        }
                    });
                })
                .onError(throwable -> {})
                .create();

    }

    // event 32: version update required
    public final void listenVersionUpdate(){
        RxBus.bindActivity(this).setEvent(32)
                .setEndEvent(ActivityEvent.DESTROY)
                .onNext(events -> {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUpgradeDialog();
                        }
                    });
                })
                .onError(throwable -> {})
                .create();

    }




    /**
     * When GPS is on, this posts an open status on event 9 rather than dismissing directly, so the
     * listenGpsStatus listener closes the prompt. When GPS is off, it prompts at once without
     * going through the bus.
     */
    public final void ensureGpsOn() {
        if (GPSutil.isGpsEnabled()) {
            RxBus.getInstance().post(9, new GPSStatusEvent("open"));
        } else {
            openGps();
        }
    }

    /**
     * 提示开启GPS
     */
    public void openGps() {
        // Created lazily and shared with LoginOut, so both prompts reuse one ShowDialog.
        if (confirmDialog == null){
            confirmDialog = new ShowDialog();
        }
        confirmDialog.showConfirmDialog(BaseActivity.this, getString(R.string.info), getString(R.string.open_gps), UIUtils.getString(R.string.ok1), new ShowDialog.OnBottomClickListener() {
            @Override
            public void positive() {
                // Positive answer only opens the location settings. Whether GPS is now on is
                // checked again on the next resume.
                GPSutil.openLocationSettings();
            }
            @Override
            public void negtive() {
            }
        });
    }

    /**
     * Subscribes in this order: login expiry, maintenance, then the GPS and version listeners with
     * the version check. All are bound to this activity and end at DESTROY.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listenLoginOut();
        listenSystemMaintenance(this);
        initEventsAndCheckVersion();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing dialogs on pause keeps a prompt from this screen off the next one. onResume
        // shows the GPS prompt again if it is still needed.
        dismissAllDialogs();
    }

    /**
     * confirmDialog is only dismissed and kept for reuse, while the three AlertDialogs are also
     * set to null. showExplainDialog and showToAppSettingDialog build a dialog only while their
     * field is null, so they can appear again only after this reset.
     */
    public final void dismissAllDialogs() {
        if (confirmDialog != null)
            confirmDialog.dismissDialog();

        if (appSettingDialog != null) {
            if (appSettingDialog.isShowing()) {
                appSettingDialog.dismiss();
            }
            appSettingDialog = null;
        }

        if (maintenanceDialog != null) {
            if (maintenanceDialog.isShowing()) {
                maintenanceDialog.dismiss();
            }
            maintenanceDialog = null;
        }

        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locating is (re)started on the main thread on every screen, so a location permission
        // granted meanwhile takes effect.
        startService(new Intent(this, GPMapLocationSerVice.class));
        // phoneStatus is static, so one instance serves every screen. Stopping before starting
        // restarts it for this screen, and the application context is passed because the shared
        // object outlives any single activity.
        phoneStatus.stopLocationUpdates();
        phoneStatus.startLocating(getApplicationContext());
        // The GPS check runs on the main thread each time the screen resumes, as its prompt and the
        // shared confirmDialog belong to that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkGps(BaseActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissAllDialogs();
    }

    /**
     * fix 全局字体大小受系统设置字体大小影响
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources applies the override below, which resets a non-default font scale
        // before the superclass handles the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }


    /**
     * 权限解释
     */
    public void showExplainDialog(final Context context, String content, final String[] permission, final int requestCode) {
        // Built and shown only while permissionDialog is null. The buttons dismiss it without
        // clearing the field, so repeat calls show nothing until dismissAllDialogs resets it.
        if (permissionDialog == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            final View inflate = View.inflate(context, R.layout.permissions_dialog_1, null);
            dialogBuilder.setView(inflate);
            dialogBuilder.setCancelable(false);
            permissionDialog = dialogBuilder.create();
            if (!permissionDialog.isShowing()) {
                TextView tv_title = inflate.findViewById(R.id.title);
                TextView tv_message = inflate.findViewById(R.id.message);
                tv_title.setText("Izin aplikasi");
                tv_message.setText(content);

                inflate.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (permissionDialog != null && permissionDialog.isShowing()) {
                            permissionDialog.dismiss();
                        }
                        // Permissions are requested only after the user accepts the explanation,
                        // with the caller's permissions and requestCode passed through unchanged.
                        MPermissionUtils.requestPermissions(context, permission, requestCode);
                    }
                });

                inflate.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (permissionDialog != null && permissionDialog.isShowing()) {
                            permissionDialog.dismiss();
                        }
                    }
                });

                permissionDialog.show();

            }
        }
    }

    /**
     * 重申
     */
    public void showToAppSettingDialog(Context context) {
        // Like showExplainDialog, this shows only while appSettingDialog is null, which holds
        // until dismissAllDialogs clears it.
        if (appSettingDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final View inflate = View.inflate(context, R.layout.permissions_dialog_1, null);
            builder.setView(inflate);
            builder.setCancelable(false);
            appSettingDialog = builder.create();
            if (!appSettingDialog.isShowing()) {
                TextView tv_title = inflate.findViewById(R.id.title);
                TextView tv_message = inflate.findViewById(R.id.message);

                tv_title.setText("Perlu izin");
                tv_message.setText("Kami memerlukan izin yang relevan untuk mencapai fungsi, klik pada pengaturan, akan masuk ke antarmuka pengaturan aplikasi, silakan buka izin yang relevan dari aplikasi.");

                inflate.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (appSettingDialog != null && appSettingDialog.isShowing()) {
                            appSettingDialog.dismiss();
                        }
                        // Opens the app settings screen with UIUtils.getContext rather than the
                        // context passed in.
                        MPermissionUtils.openAppSettings(UIUtils.getContext());
                    }
                });

                inflate.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (appSettingDialog != null && appSettingDialog.isShowing()) {
                            appSettingDialog.dismiss();
                        }
                    }
                });

                appSettingDialog.show();

            }
        }

    }



    public InputFilter setEmojiFilter() {
        InputFilter emojiFilter = new InputFilter() {
            // Compiled once per filter instance and reused for every edit.
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // If any character of the inserted text matches, the whole insertion is dropped by
                // returning an empty string. Returning null keeps the input as typed. Pasting text
                // together with an emoji therefore loses the text as well.
                if (emoji.matcher(source).find()){
                    return "";
                }
                return null;
            }
        };
        return emojiFilter;
    }

    /**
     * Runs on every resource lookup. When the font scale differs from 1, the configuration is
     * replaced with defaults, so text ignores the system font-size setting. For example, a scale
     * of 1.3 becomes 1.0, and later calls see 1 and skip the update.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            // 非默认值
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }


    /**
     * 展示等待框
     **/
    public Dialog showWaitingDialog(String msg) {
        // Closing any earlier wait dialog first keeps at most one on screen, referenced by
        // waitDialog.
        hideWaitingDialog();
        waitDialog = new WaitDialog(this);
        waitDialog.setMessage(msg);
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
        return waitDialog;
    }

    /**
     * 隐藏等待框
     **/
    public void hideWaitingDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /**
     * Error toasts appear only while the network is connected; when offline, nothing is shown. The
     * waiting dialog is hidden in every case.
     */
    public void mError(Throwable e) {
        LogUtils.e("BasePresenter  mError..." + e.getLocalizedMessage());
        if (NetUtils.isNetworkConnected(this)) {
            // A null or empty message, or one containing "to connect", falls back to the
            // connection_failed text. For example, "failed to connect to host" shows that text
            // instead of the raw message.
            if (e.getLocalizedMessage() != null && !e.getLocalizedMessage().equals("") &&
                    !e.getLocalizedMessage().isEmpty() && !e.getLocalizedMessage().toString().contains("to connect")) {
                // Messages containing "alibaba" are replaced by the data_error text. All other
                // messages are shown as they are.
                if (e.getLocalizedMessage().toString().contains("alibaba")) {
                    UIUtils.showErrorToast(this.getString(R.string.data_error));
                } else {
                    UIUtils.showErrorToast(e.getLocalizedMessage());
                }
            } else {
                UIUtils.showErrorToast(this.getString(R.string.connection_failed));
            }
        }
        hideWaitingDialog();
    }

    public void jumpToActivity(Intent intent) {
        startActivity(intent);
    }

    public void jumpToActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Starts cls as the root of a fresh task, removing the existing task's activities, then
     * finishes this one.
     */
    public void jumpToActivityAndClearTask(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // CLEAR_TASK only takes effect together with NEW_TASK
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void jumpToActivityAndClearTop(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // CLEAR_TOP brings an existing instance of cls forward and finishes the activities above
        // it. This method does not finish this activity itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void jumpToActivityAndNewTask(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // NEW_TASK alone keeps the existing task's activities, and only this activity is finished
        // afterwards.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public void jumpToWebViewActivity( String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // WebViewActivity receives the page through the "url" and "title" extras.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        jumpToActivity(intent);
    }

    public void jumpToAuthActivity(Class<?> cls, String accessEntrance) {
        final Intent intent = new Intent(this, cls);
        // The target reads the entry point from the "accessEntrance" extra.
        intent.putExtra("accessEntrance", accessEntrance);
        startActivity(intent);
    }

    /**
     * GPS活动
     */
    public static void checkGps(BaseActivity activity) {
        // Static entry used by onResume; it only delegates to ensureGpsOn on the given activity.
        activity.ensureGpsOn();
    }

}
