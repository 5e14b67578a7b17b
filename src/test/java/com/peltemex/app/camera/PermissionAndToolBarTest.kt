/*
 * Checks the camera permission path and the app tool bar under Robolectric. Without the
 * permission, the Home camera button starts RuntimePermissionActivity, which shows a rationale
 * dialog at start. The dialog's positive button requests CAMERA, and every other way of closing
 * the dialog finishes the activity without a request. The last test wires a listener to AppToolBar
 * and clicks three of its buttons.
 */
package com.peltemex.app.camera

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import com.peltemex.app.ui.home.HomeActivity
import com.peltemex.app.utils.AppToolBar
import com.peltemex.imageai.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PermissionAndToolBarTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns the activity together with the dialog Robolectric showed last, which is the
     * rationale because rationaleShown was checked true just before.
     */
    private fun rationale(): Pair<RuntimePermissionActivity, AlertDialog> {
        val a = Robolectric.buildActivity(RuntimePermissionActivity::class.java).setup().get()
        idle()
        assertEquals(true, a.rationaleShown)
        return a to ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun withoutThePermissionTheCameraScreenAsksThroughTheRationale() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        home.findViewById<View>(R.id.camera_button).performClick()
        idle()
        // No permission is granted in this test, so the click starts the permission activity
        // instead of opening the camera.
        assertEquals(RuntimePermissionActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val (a, d) = rationale()
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val asked = shadowOf(a).lastRequestedPermission
        // The request uses code 1 and asks for CAMERA alone.
        assertEquals(1, asked.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), asked.requestedPermissions)
        // The dialog closed, but the activity waits for the answer.
        assertEquals(listOf(false, false), listOf(a.rationaleShown, a.isFinishing))
    }

    @Test
    fun denyCancelAndDismissCloseTheRationaleWithoutAsking() {
        // The negative button, cancel() and dismiss() are three ways the dialog can close without
        // the positive button, and each must end the same way.
        val closers = listOf<(AlertDialog) -> Unit>(
            { it.getButton(DialogInterface.BUTTON_NEGATIVE).performClick() }, { it.cancel() }, { it.dismiss() })
        for (close in closers) {
            // A fresh activity and dialog for each closer, because the previous activity is
            // already finishing.
            val (a, d) = rationale()
            close(d)
            idle()
            assertEquals(listOf(false, true), listOf(a.rationaleShown, a.isFinishing))
            assertEquals(null, shadowOf(a).lastRequestedPermission)
        }
    }

    @Test
    fun theToolBarsOwnButtonsReachItsListener() {
        val calls = mutableListOf<String>()
        val bar = AppToolBar(app)
        bar.setToolBarListener(object : AppToolBar.ToolBarListener {
            override fun onUpgradeButtonPressed() { calls += "upgrade" }
            override fun onSettingsButtonPressed() { calls += "settings" }
            override fun onRefreshButtonPressed() { calls += "refresh" }
            override fun onToolBarBackPressed() { calls += "back" }
            override fun onNextButtonPressed() { calls += "next" }
            override fun onPreviousButtonPressed() { calls += "previous" }
            override fun onShareButtonPressed() { calls += "share" }
        })
        // Calls are recorded in order, so the expected list also shows that each button reaches
        // its own callback.
        listOf(R.id.toolbar_back, R.id.toolbar_settings, R.id.toolbar_upgrade).forEach { bar.findViewById<View>(it).performClick() }
        assertEquals(listOf("back", "settings", "upgrade"), calls)
    }
}
