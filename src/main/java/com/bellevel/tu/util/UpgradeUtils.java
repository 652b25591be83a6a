/*
 * Shows one upgrade dialog unless the upgrade type is 0 or the cached upgrade flag is off.
 * Confirming changes the dialog text, deletes any earlier APK and starts the download. Progress,
 * completion and error callbacks each move their work to the UI thread through runOnUiThread
 * before touching the dialog. On completion, the APK goes to the installer as a FileProvider
 * content URI with read permission granted. The dialog and the activity are fields shared by all
 * these callbacks.
 */
package com.bellevel.tu.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.bellevel.tu.app.AppConst;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.dialog.ShowDialog;
import com.bellevel.tu.download.DownloadUtil;
import com.bellevel.tu.download.listener.DownloadListener;

import java.io.File;

/**
 * Upgrade prompt by upgradeType (0 none, 1 optional, 2 forced), the APK download into
 * AppConst.DOWNLOAD_PATH and the package installer opened on it. "Later" on an optional upgrade
 * clears the upgrade flag until the next version answer sets it again.
 */
public class UpgradeUtils {

    public Activity mActivity;
    public ShowDialog showDialog = new ShowDialog();

    public UpgradeUtils(Activity activity) {
        mActivity = activity;
    }

    public void checkUpgrade(final int upgradeType, final String apkUrl, String description) {
        // Either check alone suppresses the dialog; both the upgrade type and the flag must allow
        // it.
        if (upgradeType == 0 || !UserCache.getUpgradeFlag()) {
            return;
        }
        showDialog.showCustomDialog3(mActivity, upgradeType, "Versi baru", description, "Nanti", "Perbarui",
                new ShowDialog.OnBottomClickListener() {
                    @Override
                    public void positive() {
                        showDialog.setCustomDialog3Text();
                        download(apkUrl, upgradeType);
                    }

                    @Override
                    public void negtive() {
                        UserCache.setUpgradeFlag(false);
                    }
                });
    }

    private void download(String apkUrl, final int upgradeType) {
        // Deletes the file at DOWNLOAD_PATH + APP_NAME + .apk before downloading; if no file is
        // there, nothing happens.
        FileUtils.deleteFile(AppConst.DOWNLOAD_PATH + AppConst.APP_NAME + ".apk");
        new DownloadUtil().downloadApk(apkUrl, new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(final int progress) {
                mActivity.runOnUiThread(() -> showDialog.setProgress(progress));
            }

            @Override
            public void onDownloadComplete(String path, File file) {
                mActivity.runOnUiThread(() -> {
                    // A forced upgrade's dialog stays: it offers no way past it.
                    if (upgradeType != 2) showDialog.dismissDialog();
                    // The authority is the package name plus .fileprovider and must match the
                    // provider the app declares. A file outside that provider's configured paths
                    // makes this call throw IllegalArgumentException.
                    Uri apk = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(apk, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                });
            }

            @Override
            public void onError(final String error) {
                mActivity.runOnUiThread(() -> {
                    // On error the dialog closes even for a forced upgrade, unlike on completion.
                    showDialog.dismissDialog();
                    UIUtils.showErrorToast(error);
                });
            }
        });
    }
}
