package app.camera.listeners;

import android.content.DialogInterface;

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
     * pass the stored permissions with the literal 1.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        RuntimePermissionActivity runtimePermissionActivity = this.activity;
        String[] requested = this.permissions;
        int requestCode = RuntimePermissionActivity.REQUEST_CODE;
        runtimePermissionActivity.getClass();
        p0.b_2.c(runtimePermissionActivity, requested, 1);
    }
}
