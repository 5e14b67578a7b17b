package app.camera.listeners;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;

import com.peltemex.app.camera.SquareCameraPreview;
import com.peltemex.app.utils.AppToolBar;

/**
 * Type 0 drives a MediaAdapter. Any other type forwards the click to AppToolBar.
 */
public final class CameraSwitchClickListener implements View.OnClickListener {
    public final int listenerType;
    public final Object target;

    public CameraSwitchClickListener(int listenerType, Object target) {
        this.listenerType = listenerType;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.listenerType;
        Object target = this.target;
        switch (type) {
            case 0:
                MediaAdapter mediaAdapter = (MediaAdapter) target;
                int i = MediaAdapter.CLASS_ID;
                tb.j.f("this$0", mediaAdapter);
                // Toggles between 0 and 1. Moving to 1 also needs an attached activity that
                // reports a front camera; otherwise the id stays 0.
                int newCameraId = 1;
                if (mediaAdapter.cameraId != 1) {
                    Context activity = mediaAdapter.getActivity();
                    PackageManager packageManager = activity == null ? null : activity.getPackageManager();
                    if (packageManager == null || !packageManager.hasSystemFeature("android.hardware.camera.front")) {
                        newCameraId = 0;
                    }
                } else {
                    newCameraId = 0;
                }
                mediaAdapter.cameraId = newCameraId;
                // Teardown order is stop preview, detach from the view, release, then clear the
                // field. This frees the device before openCamera reopens it.
                if (mediaAdapter.camera != null) {
                    mediaAdapter.capturing = false;
                    SquareCameraPreview squareCameraPreview = mediaAdapter.preview;
                    if (squareCameraPreview != null) {
                        squareCameraPreview.setIsFocusReady(false);
                    }
                    Camera camera = mediaAdapter.camera;
                    if (camera != null) {
                        camera.stopPreview();
                    }
                    SquareCameraPreview squareCameraPreview2 = mediaAdapter.preview;
                    if (squareCameraPreview2 != null) {
                        squareCameraPreview2.setCamera(null);
                    }
                    Camera camera2 = mediaAdapter.camera;
                    if (camera2 != null) {
                        camera2.release();
                    }
                    mediaAdapter.camera = null;
                }
                // Opens by the id just chosen, even when no camera was open before the click.
                mediaAdapter.openCamera(mediaAdapter.cameraId);
                mediaAdapter.startPreview();
                return;
            default:
                AppToolBar.onSwitchCameraClick((AppToolBar) target, view);
                return;
        }
    }
}
