package app.camera.listeners;

import android.hardware.Camera;
import android.view.View;

import com.peltemex.app.utils.AppToolBar;

/**
 * Type 0 captures on a MediaAdapter. Any other type forwards to AppToolBar.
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
                MediaAdapter mediaAdapter = (MediaAdapter) this.target;
                int i = MediaAdapter.CLASS_ID;
                tb.j.f("this$0", mediaAdapter);
                // capturing is cleared before takePicture so a second tap cannot start another
                // capture. It stays cleared even when camera is null. The adapter is the JPEG
                // callback.
                if (mediaAdapter.capturing) {
                    mediaAdapter.capturing = false;
                    Camera camera = mediaAdapter.camera;
                    if (camera != null) {
                        camera.takePicture(null, null, null, mediaAdapter);
                        return;
                    }
                    return;
                }
                return;
            default:
                AppToolBar.onCaptureClick((AppToolBar) this.target, view);
                return;
        }
    }
}
