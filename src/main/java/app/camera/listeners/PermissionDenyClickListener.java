/*
 * Resets the activity's rationale-shown flag to false on a dialog button click, whatever the
 * button or dialog, without requesting any permission.
 */
package app.camera.listeners;

import android.content.DialogInterface;

import com.peltemex.app.camera.RuntimePermissionActivity;

public final class PermissionDenyClickListener implements DialogInterface.OnClickListener {
    public final RuntimePermissionActivity activity;

    public PermissionDenyClickListener(RuntimePermissionActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.setRationaleShown(false);
    }
}
