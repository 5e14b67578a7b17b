/*
 * Receives the legacy camera's autofocus result and discards it without acting on success or
 * failure.
 */
package app.camera.listeners;

import android.hardware.Camera;

public final class AutoFocusListener implements Camera.AutoFocusCallback {
    @Override // android.hardware.Camera.AutoFocusCallback
    public final void onAutoFocus(boolean success, Camera camera) {
    }
}
