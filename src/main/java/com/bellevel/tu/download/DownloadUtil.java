/*
 * Downloads a URL through the Retrofit ApiInterface, built on UserCache's base URL, into
 * AppConst.DOWNLOAD_PATH as the app's .txt or .apk file. Each download method resolves mPath and
 * mFile and skips the network when the target file already exists. Otherwise it enqueues the call,
 * and on response writeResponse streams the body to disk on a new thread. That thread reports
 * start, progress, completion or errors to the DownloadListener. mPath, mFile, call and mThread
 * are instance fields that every call overwrites, and writeResponse reports the current mPath as
 * the completed path.
 */
package com.bellevel.tu.download;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bellevel.tu.app.AppConst;
import com.bellevel.tu.app.UserCache;
import com.bellevel.tu.download.listener.DownloadListener;
import com.bellevel.tu.download.net.ApiHelper;
import com.bellevel.tu.download.net.ApiInterface;
import com.bellevel.tu.util.FileUtils;
import com.bellevel.tu.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadUtil {
    public static final String downloadDir = AppConst.DOWNLOAD_PATH;

    public ApiInterface apiInterface;

    public String mPath;
    public File mFile;

    public Thread mThread;

    public Call<ResponseBody> call;

    public DownloadUtil() {
        if (apiInterface == null) {
            apiInterface = ApiHelper.getInstance().setBaseUrl(UserCache.getBaseUrl()).createService(ApiInterface.class);
        }
    }

    public void downloadTxt(String url, final DownloadListener listener) {
        // The old .txt is deleted first, so the existence check below normally finds no file and
        // the text is fetched again.
        File file = new File(AppConst.DOWNLOAD_PATH, AppConst.APP_NAME + ".txt");
        FileUtils.deleteFile(file.getAbsolutePath());

        // mPath is assigned only when the directory exists or could be created. Otherwise it keeps
        // its earlier value, which is null on a first call and leads to the early return below.
        if (com.bellevel.tu.download.listener.FileUtils.createOrExistsDir(downloadDir)) {
            mPath = downloadDir + AppConst.APP_NAME + ".txt";
        }

        if (TextUtils.isEmpty(mPath)) {
            LogUtils.d("downloadVideo: 存储路径为空了");
            return;
        }

        mFile = new File(mPath);
        // A request is made only when the file is missing and could be created empty. In every
        // other case completion is reported at once with mPath and mFile, and no request is made.
        if (!com.bellevel.tu.download.listener.FileUtils.isFileExists(mFile)
                && com.bellevel.tu.download.listener.FileUtils.createOrExistsFile(mFile)) {//判断不存在下载文件，去下载
            if (apiInterface != null) {
                call = apiInterface.downloadFile(url);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull final Response<ResponseBody> response) {
                        // The body is read on a new thread rather than in the callback, so every
                        // listener call made by writeResponse, onStart included, arrives on that
                        // thread.
                        mThread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                writeResponse(response, mFile, listener);
                            }
                        };
                        mThread.start();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        listener.onError("Kesalahan jaringan");
                    }
                });
            } else {
                LogUtils.d("downloadVideo: 下载接口为空了");
            }
        } else {
            listener.onDownloadComplete(mPath, mFile);
        }
    }

    public void downloadApk(String url, final DownloadListener listener) {
        if (com.bellevel.tu.download.listener.FileUtils.createOrExistsDir(downloadDir)) {
            mPath = downloadDir + AppConst.APP_NAME + ".apk";
        }

        if (TextUtils.isEmpty(mPath)) {
            LogUtils.d("downloadVideo: 存储路径为空了");
            return;
        }

        mFile = new File(mPath);
        // Unlike downloadTxt, nothing is deleted first, so an .apk already at mPath is reported
        // complete without a new download.
        if (!com.bellevel.tu.download.listener.FileUtils.isFileExists(mFile)
                && com.bellevel.tu.download.listener.FileUtils.createOrExistsFile(mFile)) {//判断不存在下载文件，去下载
            if (apiInterface != null) {
                call = apiInterface.downloadFile(url);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull final Response<ResponseBody> response) {
                        mThread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                writeResponse(response, mFile, listener);
                            }
                        };
                        mThread.start();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        listener.onError("Kesalahan jaringan");
                    }
                });
            } else {
                LogUtils.d("downloadVideo: 下载接口为空了");
            }
        } else {
            listener.onDownloadComplete(mPath, mFile);
        }
    }

    /**
     * Runs on the worker thread started by the download methods. onStart is sent before the body
     * is checked, so a null body gives onStart followed by onError.
     */
    public final void writeResponse(Response<ResponseBody> response, File file, DownloadListener listener) {
        listener.onStart();
        if (response.body() == null) {
            listener.onError("Kesalahan sumber daya");
        } else {
            InputStream input = response.body().byteStream();
            long fileSize = response.body().contentLength();

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                byte datas[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(datas)) != -1) {
                    total += count;
                    fos.write(datas, 0, count);
                    // Without a length (-1, chunked) there is no progress; completion follows the loop.
                    if (fileSize <= 0) continue;
                    // Integer percentage of the bytes written. A 2048-byte body read in 1024-byte
                    // chunks gives 50, then 100. 100 is reached only when total equals fileSize,
                    // so completion is sent once, at the last chunk.
                    int progress = (int) ((total * 100) / fileSize);
                    listener.onProgress(progress);
                    if (progress == 100) {
                        listener.onDownloadComplete(mPath, file);
                    }
                }
                if (fileSize <= 0) listener.onDownloadComplete(mPath, file);
            } catch (FileNotFoundException e) {
                listener.onError("File tidak ditemukan");
                e.printStackTrace();
            } catch (IOException e) {
                listener.onError("Galat！");
                e.printStackTrace();
            } finally {
                // Both streams are closed in finally whether or not the copy succeeded; errors on
                // close are only printed.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
