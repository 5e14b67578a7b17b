package app.camera.listeners;

import android.hardware.Camera;
import android.view.View;

import com.peltemex.app.utils.AppToolBar;

import kotlin.jvm.internal.Intrinsics;

/**
 * Type 0 captures on a CameraFragment. Any other type forwards to AppToolBar.
 */
public final class CaptureClickListener implements View.OnClickListener {
    public final int listenerType;
    public final Object target;

    public CaptureClickListener(int listenerType, Object target) {
        this.listenerType = listenerType;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.listenerType) {
            case 0:
                CameraFragment cameraFragment = (CameraFragment) this.target;
                Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                // capturing is cleared before takePicture so a second tap cannot start another
                // capture. It stays cleared even when camera is null. The fragment is the JPEG
                // callback.
                if (cameraFragment.capturing) {
                    cameraFragment.capturing = false;
                    Camera camera = cameraFragment.camera;
                    if (camera != null) {
                        camera.takePicture(null, null, null, cameraFragment);
                        return;
                    }
                    return;
                }
                return;
            default:
                AppToolBar.onSettingsClick((AppToolBar) this.target, view);
                return;
        }
    }
}
