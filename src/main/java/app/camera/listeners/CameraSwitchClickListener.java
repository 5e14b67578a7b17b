/*
 * Picks a click action from an integer type. For type 0 it chooses the next camera id, closes any
 * open camera in a fixed order, and then reopens and restarts the preview on the new id. Any other
 * type goes to AppToolBar's back handler.
 */
package app.camera.listeners;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;

import com.peltemex.app.camera.SquareCameraPreview;
import com.peltemex.app.utils.AppToolBar;

import kotlin.jvm.internal.Intrinsics;

/**
 * Type 0 drives a CameraFragment. Any other type forwards the click to AppToolBar.
 */
public final class CameraSwitchClickListener implements View.OnClickListener {
    public final int listenerType;
    /**
     * This is cast according to listenerType, so it must be a CameraFragment for 0 and an
     * AppToolBar otherwise, or the click throws ClassCastException.
     */
    public final Object target;

    public CameraSwitchClickListener(int listenerType, Object target) {
        this.listenerType = listenerType;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.listenerType) {
            case 0:
                CameraFragment cameraFragment = (CameraFragment) this.target;
                Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                // Example: id 1 becomes 0. Any other id becomes 1 only when the activity exists
                // and reports a front camera, and otherwise stays 0.
                int newCameraId = 1;
                if (cameraFragment.cameraId != 1) {
                    Context activity = cameraFragment.getActivity();
                    PackageManager packageManager = activity == null ? null : activity.getPackageManager();
                    if (packageManager == null || !packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                        newCameraId = 0;
                    }
                } else {
                    newCameraId = 0;
                }
                cameraFragment.cameraId = newCameraId;
                // Capture is disabled first so a capture tap cannot reach a closing camera. The
                // preview is stopped and the view drops its reference before the camera is
                // released.
                if (cameraFragment.camera != null) {
                    cameraFragment.capturing = false;
                    SquareCameraPreview squareCameraPreview = cameraFragment.preview;
                    if (squareCameraPreview != null) {
                        squareCameraPreview.setIsFocusReady(false);
                    }
                    Camera camera = cameraFragment.camera;
                    if (camera != null) {
                        camera.stopPreview();
                    }
                    SquareCameraPreview squareCameraPreview2 = cameraFragment.preview;
                    if (squareCameraPreview2 != null) {
                        squareCameraPreview2.setCamera(null);
                    }
                    Camera camera2 = cameraFragment.camera;
                    if (camera2 != null) {
                        camera2.release();
                    }
                    cameraFragment.camera = null;
                }
                // This runs even when no camera was open, so the first tap also opens one.
                cameraFragment.openCamera(cameraFragment.cameraId);
                cameraFragment.startPreview();
                return;
            default:
                AppToolBar.onBackClick((AppToolBar) this.target, view);
                return;
        }
    }
}
