/*
 * Resets the activity's rationale-shown flag to false when a dialog is cancelled. It holds only
 * the activity and ignores which dialog fired.
 */
package app.camera.listeners;

import android.content.DialogInterface;

import com.peltemex.app.camera.RuntimePermissionActivity;

public final class PermissionCancelListener implements DialogInterface.OnCancelListener {
    public final RuntimePermissionActivity activity;

    public PermissionCancelListener(RuntimePermissionActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.setRationaleShown(false);
    }
}
