/*
 * A SurfaceView that owns a Camera from onStart to onStop and attaches it to the surface when the
 * surface is created. surfaceCreated does nothing while no camera is open, so the preview starts
 * there only when onStart ran before the surface existed. While the view is started,
 * SensorControler focus requests are routed to focus. Every camera method checks for null, so
 * calls before onStart or after onStop do nothing.
 */
package com.bellevel.tu.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Landscape preview of the back camera for document photos. The camera is held from onStart to
 * onStop, and the device coming to rest after a move triggers a focus.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public Camera camera;
    private SensorControler sensorControler;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        // Uses the application context, not the view's, to get the shared SensorControler.
        sensorControler = SensorControler.getInstance(context.getApplicationContext());
    }

    public void onStart() {
        // Reuses a camera that is already open, so a second onStart does not reopen it. The focus
        // listener, however, is set again on each call.
        if (camera == null) {
            camera = CameraUtils.openCamera(0);
        }
        sensorControler.setFocusListener(new SensorControler.CameraFocusListener() {
            @Override
            public void onFocusRequested() {
                focus();
            }
        });
        sensorControler.onStart();
    }

    public void onStop() {
        // The sensor stops first so that no focus request reaches a camera that is being released.
        // Setting camera to null makes later calls no-ops and lets onStart reopen it.
        sensorControler.onStop();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Stops only the preview; the camera stays open until onStop releases it.
            camera.stopPreview();
        }
    }

    /**
     * Restarts the preview, for example after takePicture, since taking a picture stops it.
     */
    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void focus() {
        if (camera == null) {
            return;
        }
        try {
            // A null callback means the focus result is ignored; a failure to start focusing is
            // caught and printed.
            camera.autoFocus(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the torch; true when it is on afterwards.
     */
    public boolean toggleFlash() {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Any mode other than torch, including null when the camera reports no flash mode,
            // counts as off, so the call turns the torch on.
            boolean on = !Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            return on;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void takePicture(Camera.PictureCallback callback) {
        if (camera != null) {
            // Passes no shutter or raw callbacks, so only the JPEG data reaches callback.
            camera.takePicture(null, null, callback);
        }
    }
}
