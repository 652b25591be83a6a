/*
 * Captures a photo of an identity or payment card in landscape, crops it to the on-screen frame,
 * saves it as a JPEG and returns the file's path to the calling activity. The int extra
 * "take_type" selects the tip image and text, the frame drawable, the analytics event and the
 * output file name. The shutter button calls takePicture, whose camera callback decodes, crops and
 * saves on a worker thread, then shows the result panel on the UI thread. From there, OK calls
 * confirm, which returns the saved path through setResult. Cancel restarts the preview and calls
 * resetCapture. The fields path, FilePath and bitmap are written by the worker thread and read on
 * the UI thread.
 */
package com.bellevel.tu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevel.tu.R;
import com.bellevel.tu.util.FileUtils;
import com.bellevel.tu.util.FirebaseLogUtils;
import com.bellevel.tu.util.UIUtils;
import com.bellevel.tu.widget.CameraPreview;
import com.bellevel.tu.widget.ImageUtils;

import java.io.File;

public class CameraActivity extends Activity implements View.OnClickListener {

    /**
     * View references are filled by initView, except takeButton, which is set in initListener, so
     * the result-panel methods need initListener to have run.
     */
    public View takeButton;
    public ImageView flashButton;
    public View cropContainer;
    public View resultLayout;
    public ImageView cropImage;
    public Bitmap bitmap;
    public CameraPreview cameraPreview;

    /**
     * These final fields have constant initializers, which makes them constant variables, so they
     * can serve as switch case labels.
     */
    public final int TYPE_KTP = 1;
    public final int TYPE_BPJS = 2;
    public final int TYPE_NPWP = 3;
    public final int TYPE_PAYROLL = 4;
    public final int TYPE_CREDIT_CARD = 5;

    /**
     * Key of the int extra read in onCreate; a missing extra yields 0, which matches no type and
     * falls to the default branches.
     */
    public final String TAKE_TYPE = "take_type";

    public int mType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout sizing in initView assumes landscape, treating the screen's short side as the
        // preview height.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_camera);
        mType = getIntent().getIntExtra(TAKE_TYPE, 0);
        initView();
        // Resolved after initView; takePicture tries again if this is still null.
        path = FileUtils.getDirPath("idcard");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forwards the activity's start to the preview, guarded in case initView found no preview
        // view.
        if (cameraPreview != null) {
            cameraPreview.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cameraPreview != null) {
            cameraPreview.onStop();
        }
    }

    public final void initView() {
        ImageView ivTips = (ImageView) findViewById(R.id.iv_tips);
        TextView tvTips = (TextView) findViewById(R.id.tv_tips);
        // Only the KTP type logs an analytics event when the screen opens.
        switch (mType) {
            case TYPE_KTP:
                FirebaseLogUtils.getInstance().logApply1TakeKtpPhoto();
                ivTips.setImageResource(R.drawable.id_card);
                tvTips.setText(UIUtils.getString(R.string.camera_tip_text));
                break;
            case TYPE_BPJS:
                ivTips.setImageResource(R.drawable.id_bpjs);
                tvTips.setText(UIUtils.getString(R.string.bpjs_tip_text));
                break;
            case TYPE_NPWP:
                ivTips.setImageResource(R.drawable.id_npwp);
                tvTips.setText(UIUtils.getString(R.string.npwp_tip_text));
                break;
            case TYPE_PAYROLL:
                ivTips.setImageResource(R.drawable.id_payroll);
                tvTips.setText(UIUtils.getString(R.string.payroll_tip_text));
                break;
            case TYPE_CREDIT_CARD:
                ivTips.setImageResource(R.drawable.id_credit_card);
                tvTips.setText(UIUtils.getString(R.string.credit_card_tip_text));
                break;
            default:
                break;
        }
        cameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
        cropContainer = findViewById(R.id.ll_camera_crop_container);
        cropImage = (ImageView) findViewById(R.id.iv_camera_crop);
        flashButton = (ImageView) findViewById(R.id.iv_camera_flash);
        resultLayout = findViewById(R.id.ll_camera_result);

        // The preview is sized at 16:9 with the short side as its height, so a short side of 1080
        // gives a 1920 by 1080 preview centered in the parent.
        int screen_width = getResources().getDisplayMetrics().widthPixels;
        int screen_height = getResources().getDisplayMetrics().heightPixels;
        int shortSide = Math.min(screen_width, screen_height);
        RelativeLayout.LayoutParams cameraParams = new RelativeLayout.LayoutParams((int) (shortSide / 9f * 16), shortSide);
        cameraParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cameraPreview.setLayoutParams(cameraParams);

        // The frame's height is three quarters of the short side and its width keeps a 75:47
        // ratio; with 1080 this gives 810 high and 1292 wide, since 810 * 75 / 47 = 1292.55 is
        // truncated.
        int container_height = (int) (shortSide * 0.75);
        int container_width = (int) (container_height * 75f / 47f);
        // The container fills the parent's height, while the frame image gets the fixed 1292 by
        // 810 box.
        LinearLayout.LayoutParams cropParams = new LinearLayout.LayoutParams(container_width, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams imageCropParams = new LinearLayout.LayoutParams(container_width, container_height);
        cropContainer.setLayoutParams(cropParams);
        cropImage.setLayoutParams(imageCropParams);
        updateCropImage();

        // The preview is made visible 300 ms later; the Handler is created on the main thread, so
        // the runnable already runs there and runOnUiThread executes it directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cameraPreview.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 300);

        initListener();
    }

    /**
     * The KTP type gets its own frame, and the other four share one card frame; resetCapture calls
     * this again after clearing the captured crop from cropImage.
     */
    public final void updateCropImage() {
        switch (mType) {
            case TYPE_KTP:
                cropImage.setImageResource(R.mipmap.tu_camera_idcard_front);
                break;
            case TYPE_BPJS:
                cropImage.setImageResource(R.mipmap.tu_camera_card_front);
                break;
            case TYPE_NPWP:
                cropImage.setImageResource(R.mipmap.tu_camera_card_front);
                break;
            case TYPE_PAYROLL:
                cropImage.setImageResource(R.mipmap.tu_camera_card_front);
                break;
            case TYPE_CREDIT_CARD:
                cropImage.setImageResource(R.mipmap.tu_camera_card_front);
                break;
            default:
                break;
        }
    }

    /**
     * Every clickable view routes to this activity's onClick.
     */
    public final void initListener() {
        cameraPreview.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        findViewById(R.id.iv_camera_close).setOnClickListener(this);
        takeButton = findViewById(R.id.iv_camera_take);
        takeButton.setOnClickListener(this);
        findViewById(R.id.iv_camera_result_ok).setOnClickListener(this);
        findViewById(R.id.iv_camera_result_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_preview:
                cameraPreview.focus();
                break;

            case R.id.iv_camera_close:
                finish();
                break;

            case R.id.iv_camera_take:
                // The analytics event is logged after takePicture returns, even when takePicture
                // exits early because no directory path is available.
                takePicture();
                switch (mType) {
                    case TYPE_KTP:
                        FirebaseLogUtils.getInstance().logApply1TriggerPicture();
                        break;
                    case TYPE_BPJS:
                    case TYPE_NPWP:
                        break;
                    case TYPE_PAYROLL:
                        FirebaseLogUtils.getInstance().logApply5PayrollTakePhoto();
                        break;
                    case TYPE_CREDIT_CARD:
                        FirebaseLogUtils.getInstance().logCreditCardTakePhoto();
                        break;
                    default:
                        break;
                }
                break;

            case R.id.iv_camera_flash:
                // toggleFlash's return value is taken as the new flash state and picks the
                // matching icon.
                boolean result = cameraPreview.toggleFlash();
                flashButton.setImageResource(result ? R.mipmap.tu_camera_flash_on : R.mipmap.tu_camera_flash_off);
                break;

            case R.id.iv_camera_result_ok:
                confirm();
                break;

            case R.id.iv_camera_result_cancel:
                // Undoes what takePicture did: it re-enables the preview, which takePicture
                // disabled, and restarts the preview that the capture callback stopped.
                cameraPreview.setEnabled(true);
                cameraPreview.startPreview();
                flashButton.setImageResource(R.mipmap.tu_camera_flash_off);
                resetCapture();
                break;

            default:
                break;
        }
    }

    /**
     * Output directory; the file names in takePicture are appended to it directly, with no
     * separator added.
     */
    public String path;

    /**
     * Stays empty until a save succeeds, and confirm does nothing while it is empty.
     */
    public String FilePath = "";

    public final void takePicture() {
        // The directory is resolved again if onCreate got null, and capture is abandoned if it is
        // still null.
        if (path == null) {
            path = FileUtils.getDirPath("idcard");
        }
        if (path != null) {
            File dirFirPath = new File(path);
            if (!dirFirPath.exists()) {
                dirFirPath.mkdirs();
            }
        } else {
            return;
        }
        // A disabled view does not fire click listeners, so tap-to-focus is ignored until Cancel
        // re-enables it.
        cameraPreview.setEnabled(false);
        cameraPreview.takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, final Camera camera) {
                // Stopping the preview freezes the screen while the image is processed.
                camera.stopPreview();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        // Crop the picture to the area covered by the crop overlay
                        float cropLeft = ((float) cropContainer.getLeft() - cameraPreview.getLeft()) / cameraPreview.getWidth();
                        // For example, cropLeft 0.25 and cropRight 0.75 on a 4000-pixel-wide
                        // capture place the crop at x = 1000 plus 45dp in pixels, with a width of
                        // 2000 minus that amount.
                        float cropTop = (float) cropImage.getTop() / cameraPreview.getHeight();
                        float cropRight = ((float) cropContainer.getRight() - cameraPreview.getLeft()) / cameraPreview.getWidth();
                        float cropBottom = (float) cropImage.getBottom() / cameraPreview.getHeight();
                        // The crop maps the overlay's edges, as fractions of the preview size,
                        // onto the captured bitmap, then trims 45dp in pixels off its left side,
                        // so the right edge stays at the overlay's. Bitmap.createBitmap throws
                        // IllegalArgumentException if x + width or y + height runs past the source
                        // bitmap.
                        bitmap = Bitmap.createBitmap(mBitmap, (int) (mBitmap.getWidth() * cropLeft) + UIUtils.dp2px(45), (int) (mBitmap.getHeight() * cropTop), (int) ((cropRight - cropLeft) * mBitmap.getWidth()) - UIUtils.dp2px(45), (int) ((cropBottom - cropTop) * mBitmap.getHeight()));
                        // The file name follows mType; an unknown type leaves the path as an empty
                        // string.
                        StringBuffer sb = new StringBuffer();
                        String cropImagePath = "";
                        if (mType == TYPE_KTP) {
                            cropImagePath = sb.append(path).append("ktp.jpg").toString();
                        } else if (mType == TYPE_BPJS) {
                            cropImagePath = sb.append(path).append("bpjs.jpg").toString();
                        } else if (mType == TYPE_NPWP) {
                            cropImagePath = sb.append(path).append("npwp.jpg").toString();
                        } else if (mType == TYPE_PAYROLL) {
                            cropImagePath = sb.append(path).append("payroll.jpg").toString();
                        } else if (mType == TYPE_CREDIT_CARD) {
                            cropImagePath = sb.append(path).append("credit_card.jpg").toString();
                        }

                        // FilePath and the result panel change only when save reports success.
                        if (ImageUtils.save(bitmap, cropImagePath, Bitmap.CompressFormat.JPEG)) {
                            FilePath = cropImagePath;

                            // View updates must return to the UI thread; the bitmap field assigned
                            // on this worker thread is read there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showResultPanel();
                                    cropImage.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Hides the live preview and shutter button so that the frozen crop and the OK/Cancel controls
     * are shown instead.
     */
    public final void showResultPanel() {
        cameraPreview.setVisibility(View.GONE);
        takeButton.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the captured crop and then calls updateCropImage to put the empty frame back,
     * restoring the capture layout.
     */
    public final void resetCapture() {
        cropImage.setVisibility(View.VISIBLE);
        cameraPreview.setVisibility(View.VISIBLE);
        cropImage.setImageBitmap(null);
        takeButton.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        cameraPreview.focus();
        updateCropImage();
    }

    public final void confirm() {
        // FilePath is not cleared on Cancel, so after a retake that fails to save, the earlier
        // saved path is still returned.
        if (!FilePath.equals("")) {
            Intent intent = new Intent();
            intent.putExtra("photoPath", FilePath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
