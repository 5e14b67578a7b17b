package app.camera.listeners;

import android.view.View;

import com.peltemex.app.utils.AppToolBar;

/**
 * Type 0 steps a MediaAdapter's flash mode. Any other type forwards to AppToolBar.
 */
public final class FlashModeClickListener implements View.OnClickListener {
    public final int listenerType;
    public final Object target;

    public FlashModeClickListener(int listenerType, Object target) {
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
                // Each branch sets the next mode in the order auto, on, off, auto. Any other value
                // is kept, but it is still applied and the icon refreshed.
                if (ie.k_2.A(mediaAdapter.flashMode, "auto")) {
                    mediaAdapter.flashMode = "on";
                } else if (ie.k_2.A(mediaAdapter.flashMode, "on")) {
                    mediaAdapter.flashMode = "off";
                } else if (ie.k_2.A(mediaAdapter.flashMode, "off")) {
                    mediaAdapter.flashMode = "auto";
                }
                mediaAdapter.applyFlashMode();
                mediaAdapter.updateFlashIcon();
                return;
            default:
                AppToolBar.onFlashClick((AppToolBar) this.target, view);
                return;
        }
    }
}
