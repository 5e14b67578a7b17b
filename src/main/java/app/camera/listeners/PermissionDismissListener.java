/*
 * Resets the activity's rationale-shown flag to false when a dialog is dismissed. Dismissal can
 * follow a cancel or a click, so the flag may be cleared more than once.
 */
package app.camera.listeners;

import android.content.DialogInterface;

import com.peltemex.app.camera.RuntimePermissionActivity;

public final class PermissionDismissListener implements DialogInterface.OnDismissListener {
    public final RuntimePermissionActivity activity;

    public PermissionDismissListener(RuntimePermissionActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.setRationaleShown(false);
    }
}
