/*
 * Drives the camera screen under Robolectric, with a shadow of the old Camera API that records the
 * JPEG callbacks handed to takePicture. Each test opens HomeActivity, presses the Home camera
 * button and works on the CameraFragment that lands in the fragment container. Before every test
 * two cameras are registered, back as id 0 and front as id 1, and the camera permission is
 * granted, so the screen opens straight onto the back camera. The tests cover switching cameras,
 * cycling the flash, one-shot capture that hands a square bitmap to Img2ImgFragment, and dragging
 * a crop square that stays inside its view.
 */
package com.peltemex.app.camera

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Camera
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.camera.listeners.CameraFragment
import com.peltemex.app.ui.home.HomeActivity
import com.peltemex.app.ui.home.img2img.Img2ImgFragment
import com.peltemex.imageai.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCamera
import java.io.ByteArrayOutputStream

/** Robolectric's camera, plus a record of the JPEG callbacks its four-argument takePicture was given. */
@Implements(Camera::class)
class RecordingCamera : ShadowCamera() {
    /**
     * Filled in call order and compared whole against the expected callbacks, so a null JPEG
     * callback still counts as an entry.
     */
    val jpegCallbacks = mutableListOf<Camera.PictureCallback?>()

    /**
     * Replaces the shadow's takePicture and only records, so no picture callback runs from here; a
     * test calls onPictureTaken itself with bytes it encodes.
     */
    @Implementation
    protected fun takePicture(s: Camera.ShutterCallback?, r: Camera.PictureCallback?, p: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
        jpegCallbacks += jpeg
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingCamera::class])
class CameraScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: HomeActivity
    /**
     * Runs every task queued on the main looper; clicks may post work there, so each step idles
     * before it asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Before
    fun cameras() {
        // Drops camera infos left by a previous test, so ids 0 and 1 below are the only cameras
        // ShadowCamera reports.
        ShadowCamera.clearCameraInfo()
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        // With CAMERA granted, the camera button opens the camera screen instead of the permission
        // activity that PermissionAndToolBarTest covers.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /** The Home screen's camera button, as the user asks for a picture to work on. */
    private fun open(): CameraFragment {
        // setup() takes the activity through create, start and resume and makes its views visible.
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        activity.findViewById<View>(R.id.camera_button).performClick()
        idle()
        // The cast fails the test if the click did not put the camera screen in the container.
        return activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as CameraFragment
    }

    /**
     * Clicks a view of the fragment by id and drains the looper, so the click's effects are in
     * place for the next assertion.
     */
    private fun CameraFragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Reaches the RecordingCamera shadow behind a Camera, to read its preview, release and
     * callback state.
     */
    private fun shadow(c: Camera?) = Shadow.extract<RecordingCamera>(c)

    @Test
    fun switchGoesToTheFrontCameraOnlyWhenThereIsOne() {
        // The switch's result depends on this feature: with it set to true, the first switch
        // reaches id 1.
        shadowOf(app.packageManager).setSystemFeature("android.hardware.camera.front", true)
        val screen = open()
        val back = screen.camera!!
        // Opening previews on camera 0, the back camera registered in cameras().
        assertEquals(listOf(true, 0), listOf(shadow(back).isPreviewing, ShadowCamera.getLastOpenedCameraId()))
        screen.click(R.id.camera_switch)
        // The old Camera is released by the switch, and its shadow can still be read afterwards.
        assertEquals(true, shadow(back).isReleased)
        assertEquals(listOf(1, 1), listOf(screen.cameraId, ShadowCamera.getLastOpenedCameraId()))
        // After the switch the new camera previews and capture is armed.
        assertEquals(listOf(true, true), listOf(shadow(screen.camera).isPreviewing, screen.capturing))
        screen.click(R.id.camera_switch)
        // A second switch goes back from id 1 to id 0.
        assertEquals(listOf(0, 0), listOf(screen.cameraId, ShadowCamera.getLastOpenedCameraId()))

        // Without a front camera the switch reopens the back one.
        shadowOf(app.packageManager).setSystemFeature("android.hardware.camera.front", false)
        // Kept so the checks below can show that the switch still releases and replaces the camera
        // when it stays on id 0.
        val before = screen.camera
        screen.click(R.id.camera_switch)
        assertEquals(listOf(0, 0), listOf(screen.cameraId, ShadowCamera.getLastOpenedCameraId()))
        assertEquals(true, shadow(before).isReleased)
        assertNotSame(before, screen.camera)
    }

    @Test
    fun flashCyclesAutoOnOffWithItsIcon() {
        val screen = open()
        val cam = screen.camera!!
        // Gives the open camera three supported flash modes and writes the parameters back through
        // the setter, so later reads of cam.parameters include them.
        cam.parameters = cam.parameters.also { Shadow.extract<ShadowCamera.ShadowParameters>(it).setSupportedFlashModes("auto", "on", "off") }
        val flash = screen.requireView().findViewById<ImageView>(R.id.camera_flash)
        // Starts with the state before any click, so three clicks give four entries.
        val seen = mutableListOf(listOf(screen.flashMode, shadowOf(flash.drawable).createdFromResId))
        repeat(3) {
            screen.click(R.id.camera_flash)
            // Each click must reach the camera's parameters, not only the screen's own field.
            assertEquals(screen.flashMode, cam.parameters.flashMode)
            seen += listOf(screen.flashMode, shadowOf(flash.drawable).createdFromResId)
        }
        // Three clicks go from auto to on, then off, then back to auto, and each mode has its own
        // icon resource.
        assertEquals(listOf(listOf("auto", R.drawable.ui_flash_auto), listOf("on", R.drawable.ui_flash_on),
            listOf("off", R.drawable.ui_flash_off), listOf("auto", R.drawable.ui_flash_auto)), seen)
    }

    @Test
    fun captureTakesOnePicturePerArmingAndHandsItToImg2Img() {
        val screen = open()
        val cam = screen.camera!!
        // The first click disarms capture until a picture arrives, so a second click makes no
        // second takePicture call.
        screen.click(R.id.camera_capture)
        screen.click(R.id.camera_capture)
        // The fragment itself is the JPEG callback it passes to the camera.
        assertEquals(listOf<Camera.PictureCallback?>(screen), shadow(cam).jpegCallbacks)

        // A 60 by 40 red JPEG at quality 90, given to onPictureTaken as the camera's answer.
        val picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val jpeg = ByteArrayOutputStream().also { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        screen.onPictureTaken(jpeg, cam)
        // The picture re-armed the capture: the next click takes the next one.
        assertEquals(true, screen.capturing)
        // The count is read before idling, so it shows that the click handler calls takePicture
        // directly.
        screen.requireView().findViewById<View>(R.id.camera_capture).performClick()
        assertEquals(2, shadow(cam).jpegCallbacks.size)
        idle()
        // The cropped picture in the shared view model is square and at most 40 wide, the shorter
        // side of the 60 by 40 source.
        val shown = activity.vm.userUploadedImageBitmap.value!!
        assertEquals(shown.width, shown.height)
        assertTrue(shown.width in 1..40)
        val img2img = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as Img2ImgFragment
        val selected = img2img.requireView().findViewById<ImageView>(R.id.selected_image)
        // The selected image is set asynchronously, so the loop drains the looper for up to ten
        // seconds until a drawable appears.
        val end = System.currentTimeMillis() + 10_000
        while (selected.drawable == null && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            idle()
        }
        // The Img2Img screen shows a drawable as wide as the cropped bitmap.
        assertEquals(shown.width, selected.drawable.intrinsicWidth)
    }

    @Test
    fun theCropSquareIsDraggedAndStaysInsideTheView() {
        val screen = open()
        val crop = screen.requireView().findViewById<SquareCrop>(R.id.camera_crop)
        val preview = screen.requireView().findViewById<View>(R.id.camera_preview)
        // The crop square covers the preview exactly, and the controls below keep their room.
        assertEquals(listOf(preview.width, preview.height), listOf(crop.width, crop.height))
        assertTrue(screen.requireView().findViewById<View>(R.id.camera_capture).height > 0)
        val w = crop.width.toFloat()
        val h = crop.height.toFloat()
        // The side is read once and checked at the end, to show that dragging moves the square
        // without resizing it.
        val side = crop.cropRect.width()
        assertTrue(side > 0)
        var x = w / 2
        var y = h / 2
        // Sends a touch at absolute coordinates and records them, so each move below is relative
        // to the last position.
        fun touch(action: Int, nx: Float, ny: Float) {
            crop.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, nx, ny, 0))
            x = nx; y = ny
        }
        touch(MotionEvent.ACTION_DOWN, x, y)
        touch(MotionEvent.ACTION_MOVE, x + 10, y + 5)
        // A move of 10 to the right puts the centre 10 past the middle; the 5 downward is not
        // checked here.
        assertEquals(w / 2 + 10, crop.cropRect.centerX(), 0.01f)
        // Moves far past each edge clamp the square to it: left at 0, right at w, top at 0, bottom
        // at h.
        touch(MotionEvent.ACTION_MOVE, x - 10 * w, y)
        assertEquals(0f, crop.cropRect.left)
        touch(MotionEvent.ACTION_MOVE, x + 20 * w, y)
        assertEquals(w, crop.cropRect.right)
        touch(MotionEvent.ACTION_MOVE, x, y - 10 * h)
        assertEquals(0f, crop.cropRect.top)
        touch(MotionEvent.ACTION_MOVE, x, y + 20 * h)
        assertEquals(h, crop.cropRect.bottom)
        // Clamping keeps the side unchanged, so the square is moved against the edges, never
        // squeezed.
        assertEquals(side, crop.cropRect.width(), 0.01f)
        assertEquals(side, crop.cropRect.height(), 0.01f)
        // After the finger lifts, moves do nothing.
        touch(MotionEvent.ACTION_UP, x, y)
        touch(MotionEvent.ACTION_MOVE, x - w, y - h)
        assertEquals(h, crop.cropRect.bottom)
    }
}
