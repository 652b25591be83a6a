/*
 * Full-screen camera screen: it previews through a CameraView under a RectView crop frame, takes
 * one photo, crops it to that frame, saves it to img_path and returns the path to the caller with
 * RESULT_OK. The intent extras read in onCreate set up the frame and the output path. The camera
 * handle is opened in openCamera and freed in releaseCamera, tracking onResume and onPause, and
 * pos records which camera to reopen. preview_ative and the take/result views switch the screen
 * between capture mode and review mode.
 */
package com.bellevel.tu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bellevel.tu.R;
import com.bellevel.tu.dialog.WaitDialog;
import com.bellevel.tu.util.FileUtils;
import com.bellevel.tu.util.FirebaseLogUtils;
import com.bellevel.tu.widget.BitmapUtils;
import com.bellevel.tu.widget.CameraUtils;
import com.bellevel.tu.widget.CameraView;
import com.bellevel.tu.widget.RectView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 相机界面
 *
 */
public class CardCameraActivity extends Activity implements View.OnClickListener {

    //照片保存地址
    public String img_path;
    //闪光灯是否开启
    public boolean isFlashOn = false;
    //是否预览中
    public boolean preview_ative = true;
    //是否（前置）
    public boolean isFront = false;
    //0 后置
    public int pos = 0;
    /**
     * 比例
     */
    public int ratioWidth;
    public int ratioHeight;
    public int topOffset;
    /**
     * 占屏幕比例
     */
    public float percentLarge;
    /**
     * 相机管理
     */
    public Camera camera;
    /**
     * 相机控件
     */
    public CameraView cv;
    /**
     * 相机容器
     */
    public LinearLayout ll;
    /**
     * 拍照
     */
    public View takeBut;
    /**
     * 拍照结果
     */
    public View result;
    /**
     * 裁剪框
     */
    public RectView rv;

    /**
     * Current progress dialog, or null when none is showing; set by showWaitingDialog and cleared
     * by hideWaitingDialog and onDestroy.
     */
    public WaitDialog waitDialog;

    /**
     * 显示等待对话框
     */
    public void showWaitingDialog(String message) {
        // Dismisses any dialog still showing first, so at most one dialog is referenced at a time.
        hideWaitingDialog();
        waitDialog = new WaitDialog(this);
        waitDialog.setMessage(message);
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
    }


    /**
     * 隐藏等待对话框
     */
    public void hideWaitingDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        //读取参数
        Intent intent = getIntent();
        // Missing extras fall back to defaults: with none given, the frame is a 9:12 box at
        // percent 0.7 with no top offset.
        ratioWidth = intent.getIntExtra("ratio_width", 9);
        ratioHeight = intent.getIntExtra("ratio_height", 12);
        topOffset = intent.getIntExtra("top_offset", 0);
        percentLarge =intent.getFloatExtra("percent_large", 0.7f);
        String nocamera_hint = intent.getStringExtra("no_camera_support_hint");
        // May be null; the capture callback then fills in a default file in the idcard directory,
        // and the OK button returns that path.
        img_path = intent.getStringExtra("IMAGE_PATH");
        int maskColor = intent.getIntExtra("mask_color", 0x3F000000);
        int rectCornerColor = intent.getIntExtra("rect_corner_color", Color.WHITE);

        //绑定控件事件
        ll = (LinearLayout) findViewById(R.id.camera);
        final ImageView mIvFlash = (ImageView) findViewById(R.id.iv_flash);
        mIvFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFlashOn still holds the old state here: when it is true the torch is turned
                // off, and the flag flips only after the call, so taps alternate between on and
                // off.
                if (isFlashOn) {
                    mIvFlash.setImageResource(R.mipmap.tu_camera_flash_on);
                    offLight();
                } else {
                    mIvFlash.setImageResource(R.mipmap.tu_camera_flash_off);
                    openLight();
                }
                isFlashOn = !isFlashOn;
            }
        });

        rv = (RectView) findViewById(R.id.rect);
        rv.setMaskColor(maskColor);
        rv.setCornerColor(rectCornerColor);
        rv.setTopOffset(topOffset);
        rv.setRatioAndPercentOfScreen(ratioWidth, ratioHeight, percentLarge);
        rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the frame restarts preview and runs one autofocus pass, which is
                // cancelled once it reports; taps are ignored while a captured photo is under
                // review (preview_ative false).
                if (preview_ative) {
                    if (camera != null) {
                        camera.startPreview();
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                camera.cancelAutoFocus();
                            }
                        });
                    }
                }
            }
        });
        //检测相机是否可用
        if (!CameraUtils.hasCamera(this)) {
            Toast.makeText(this, nocamera_hint == null ? "No Camera Support." : nocamera_hint, Toast.LENGTH_SHORT).show();
            finish();
        }
        takeBut = findViewById(R.id.iv_take);
        result = findViewById(R.id.camera_result);
        // All five buttons share this activity's onClick, which tells them apart by view id.
        findViewById(R.id.iv_take).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.camera_result_cancel).setOnClickListener(this);
        findViewById(R.id.camera_change).setOnClickListener(this);
        findViewById(R.id.camera_result_ok).setOnClickListener(this);
        // onResume also calls openCamera(pos), so on first start the camera opened here is released
        // and opened again.
        openCamera(0);
        FirebaseLogUtils.getInstance().logApply2TakePhoto();
    }

    /**
     * 常亮闪光灯
     */
    public synchronized void openLight() {
        // Any exception from reading or applying the parameters is printed and swallowed, so the
        // caller cannot tell whether the torch changed.
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 关闭闪光灯
     */
    public synchronized void offLight() {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 重启相机
     */
    @Override
    public void onResume() {
        super.onResume();
        // Every resume reopens the camera last chosen (pos) and returns to capture mode.
        openCamera(pos);
        // Also forces capture mode, so the review panel for a photo taken before the pause is no
        // longer shown.
        takeBut.setVisibility(View.VISIBLE);
        result.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Frees the camera for other apps; onResume opens it again.
        releaseCamera();
    }

    /**
     * 销毁界面
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // After onPause has released the camera this finds it null and does nothing; the dialog is
        // dismissed so it does not outlive the activity.
        releaseCamera();
        hideWaitingDialog();
    }

    /**
     * 打开相机
     *
     * @param pos 0 后置摄像头 1 前摄像头
     */
    public final void openCamera(int pos) {
        // The parameter shadows the pos field and does not update it; switchCamera sets the field
        // first so that onResume reopens the same camera. Any open camera is released here the
        // same way as in releaseCamera.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            if (cv != null) {
                cv.setReleased(true);
            }
            camera = null;
        }
        //打开相机
        if (camera == null) {
            camera = CameraUtils.openCamera(pos);
            // Only the front camera (index 1) gets an explicit 90-degree display rotation here.
            if (pos == 1) {
                camera.setDisplayOrientation(90);
            }
        }
        if (camera != null) {
            // Each opened camera gets a new CameraView that replaces every view in the container,
            // so the container holds only the current preview.
            preview_ative = true;
            //新建相机控件
            cv = new CameraView(this, camera);
            //标记为未释放
            cv.setReleased(false);
            //加入相机容器
            ll.removeAllViews();
            ll.addView(cv);
        }
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_take:
                takePicture();
                FirebaseLogUtils.getInstance().logApply2TriggerPicture();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.camera_result_cancel:
                // Returns to capture mode: the take button reappears, preview restarts on the same
                // camera, and taps on the frame focus again; the saved file stays on disk.
                takeBut.setVisibility(View.VISIBLE);
                result.setVisibility(View.GONE);
                if (camera != null) {
                    camera.startPreview();
                }
                preview_ative = true;
                break;
            case R.id.camera_result_ok:
                // Returns the path the photo was written to, including the default path filled in
                // when no IMAGE_PATH extra was given.
                Intent intent = new Intent();
                intent.putExtra("IMAGE_PATH", img_path);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.camera_change:
                switchCamera();
                break;
        }
    }

    /**
     * 切换前后置摄像头
     */
    public void switchCamera() {
        // isFront and pos change together: the first call moves from rear (0) to front (1), and
        // the next call moves back to 0.
        isFront = !isFront;
        if (isFront) {
            pos = 1;
            openCamera(1);
        } else {
            pos = 0;
            openCamera(0);
        }
    }

    /**
     * 执行拍照
     */
    public final void takePicture() {
        // Exceptions from starting the capture are printed and swallowed, so the screen does not
        // change when capture cannot start.
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    if (img_path == null) {
                        img_path = FileUtils.getDirPath("idcard") + "hand_held.jpg";
                    }
                    File imgFile = new File(img_path);
                    // Stopping the preview keeps the captured frame on screen during saving and
                    // review.
                    camera.stopPreview();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dialog changes go through runOnUiThread so they run on the UI thread
                            // whichever thread delivers this callback.
                            showWaitingDialog("Penyimpanan gambar");
                        }
                    });
                    //如果文件存在则删除
                    if (imgFile.exists()) {
                        imgFile.delete();
                    }
                    //创建父目录
                    if (!imgFile.getParentFile().exists()) {
                        imgFile.getParentFile().mkdirs();
                    }
                    try {
                        // Crops the raw picture bytes to the RectView's crop rectangle and writes
                        // the result to img_path, passing the current pos along.
                        BitmapUtils.cropAndSave(CardCameraActivity.this, img_path, data,
                                rv.getCropLeft(), rv.getCropTop(),
                                rv.getCropWidth(), rv.getCropHeight(), true, pos);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs in finally, so the review panel appears even when saving threw.
                        takeBut.setVisibility(View.GONE);
                        result.setVisibility(View.VISIBLE);
                    }
                    // Disables tap-to-focus on the frame until cancel or the next openCamera sets
                    // it back to true.
                    preview_ative = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitingDialog();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放相机
     */
    public final void releaseCamera() {
        if (camera != null) {
            // Setting camera to null at the end makes a second call, such as onDestroy after
            // onPause, do nothing.
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();


            if (cv != null) {
                cv.setReleased(true);
            }

            camera = null;
        }
    }
}
