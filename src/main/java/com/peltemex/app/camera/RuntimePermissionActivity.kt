/*
 * Shows a rationale dialog for the CAMERA permission and finishes once there is nothing left to
 * wait for. That happens at once if the permission is already granted, when the dialog closes
 * without a request having been sent, or when the permission result arrives. The allow button's
 * listener gets the CAMERA permission array. requested, set through the request-code validator
 * hook, tells the rationaleShown setter whether to finish or keep waiting.
 */
package com.peltemex.app.camera

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.camera.listeners.PermissionCancelListener
import app.camera.listeners.PermissionDenyClickListener
import app.camera.listeners.PermissionDismissListener
import app.camera.listeners.PermissionRequestClickListener
import com.peltemex.imageai.R

/**
 * Asks for the camera permission after a rationale dialog, then finishes.
 */
class RuntimePermissionActivity : Activity(), ActivityCompat.RequestPermissionsRequestCodeValidator {
    /**
     * Once true, it keeps the activity open after the dialog closes, until
     * onRequestPermissionsResult.
     */
    private var requested = false

    /** Cleared when the rationale closes; without a pending request the activity is done. */
    var rationaleShown = false
        set(value) {
            field = value
            // If requested is already true when rationaleShown turns false, finishing waits for
            // the permission result instead.
            if (!value && !requested) finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            finish()
            return
        }
        // Set before show, so the setter's finish check only matters when the dialog later closes.
        rationaleShown = true
        AlertDialog.Builder(this)
            .setTitle(R.string.ui_permission_title)
            .setMessage(R.string.ui_permission_rationale)
            .setPositiveButton(R.string.ui_permission_allow, PermissionRequestClickListener(this, arrayOf(Manifest.permission.CAMERA)))
            .setNegativeButton(R.string.ui_permission_deny, PermissionDenyClickListener(this))
            .setOnCancelListener(PermissionCancelListener(this))
            .setOnDismissListener(PermissionDismissListener(this))
            .show()
    }

    // ActivityCompat.requestPermissions calls this just before it sends the request.
    override fun validateRequestPermissionsRequestCode(requestCode: Int) {
        requested = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Finishes whatever the result; CameraFragment's onResume checks the permission again.
        finish()
    }

    companion object {
        const val REQUEST_CODE = 1
    }
}
