/*
 * Picks a click action from an integer type. Type 0 steps a CameraFragment's flash mode from auto
 * to on, from on to off, and from off to auto, then applies it and refreshes the icon. Other types
 * go to AppToolBar's upgrade handler.
 */
package app.camera.listeners;

import android.view.View;

import com.peltemex.app.utils.AppToolBar;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Type 0 steps a CameraFragment's flash mode. Any other type forwards to AppToolBar.
 */
public final class FlashModeClickListener implements View.OnClickListener {
    public final int listenerType;
    /**
     * This is cast by listenerType: a CameraFragment for 0 and an AppToolBar otherwise.
     */
    public final Object target;

    public FlashModeClickListener(int listenerType, Object target) {
        this.listenerType = listenerType;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.listenerType) {
            case 0:
                CameraFragment cameraFragment = (CameraFragment) this.target;
                Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
                // The matches ignore case, but each new value is stored in lower case. A mode
                // matching none of the three is kept, yet it is still applied and its icon
                // refreshed.
                if (StringsKt.equals(cameraFragment.flashMode, "auto", true)) {
                    cameraFragment.flashMode = "on";
                } else if (StringsKt.equals(cameraFragment.flashMode, "on", true)) {
                    cameraFragment.flashMode = "off";
                } else if (StringsKt.equals(cameraFragment.flashMode, "off", true)) {
                    cameraFragment.flashMode = "auto";
                }
                cameraFragment.applyFlashMode();
                cameraFragment.updateFlashIcon();
                return;
            default:
                AppToolBar.onUpgradeClick((AppToolBar) this.target, view);
                return;
        }
    }
}
