/*
 * Shows a camera's live preview in a square view, whichever comes first of the camera and the
 * drawing surface. setCamera and surfaceCreated both lead into showPreview, which binds the holder
 * and starts the preview only when a camera is set. surfaceReady, flipped by the surface
 * callbacks, tells setCamera whether the surface can take the preview yet. onMeasure keeps the
 * view square at the smaller offered side.
 */
package com.peltemex.app.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import app.camera.listeners.AutoFocusListener;

/**
 * Square surface that shows the preview of the camera handed to setCamera.
 */
public class SquareCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; while false, setCamera only stores the
     * camera and surfaceCreated starts the preview later.
     */
    private boolean surfaceReady;

    public SquareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering here lets the surface callbacks below drive surfaceReady from the first
        // layout on.
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
        if (surfaceReady) {
            showPreview();
        }
    }

    /** Focuses once when the preview is ready; cameras without autofocus refuse, which is fine. */
    public void setIsFocusReady(boolean ready) {
        if (ready && camera != null) {
            try {
                camera.autoFocus(new AutoFocusListener());
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void showPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException ignored) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: offered 1080 by 1920, both sides become 1080.
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        showPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
