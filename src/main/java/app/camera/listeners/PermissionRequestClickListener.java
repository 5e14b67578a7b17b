package app.camera.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.peltemex.app.camera.RuntimePermissionActivity;

public final class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    public final RuntimePermissionActivity activity;
    public final String[] permissions;

    public PermissionRequestClickListener(RuntimePermissionActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    /**
     * The dialog and button arguments are ignored, so every button wired here does the same thing:
     * pass the stored permissions with RuntimePermissionActivity.REQUEST_CODE.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        ActivityCompat.requestPermissions(this.activity, this.permissions, RuntimePermissionActivity.REQUEST_CODE);
    }
}
