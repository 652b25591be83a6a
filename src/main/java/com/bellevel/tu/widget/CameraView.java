/*
 * Shows the live preview of a camera it is handed but never opens. The surface callbacks start the
 * preview when the surface appears and stop it when the surface goes. After setReleased(true),
 * neither callback touches the camera.
 */
package com.bellevel.tu.widget;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Portrait preview of one opened camera. Once marked released it no longer touches the camera.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
    private final Camera camera;
    private boolean released;

    public CameraView(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    public void setReleased(boolean released) {
        this.released = released;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A view released before its surface appears must not start a preview on that camera.
        if (released) {
            return;
        }
        try {
            // The display must be attached before startPreview, and the 90 degree turn gives
            // portrait output; an IOException here leaves the preview unstarted.
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (!released) {
            camera.stopPreview();
        }
    }
}
