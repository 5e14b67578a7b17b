/*
 * Runs a legacy android.hardware.Camera preview inside a fragment. When CAMERA is granted,
 * onResume opens the camera at cameraId and starts its preview; otherwise it launches
 * RuntimePermissionActivity once. onPause stops and releases the camera. The fragment is its own
 * PictureCallback: onPictureTaken decodes the captured bytes, turns them by the sensor angle that
 * openCamera saved, cuts out the square under the crop view, hands it to HomeViewModel and
 * restarts the preview. cameraId, camera, capturing, preview and flashMode are public JvmFields,
 * so the click listeners given this fragment can reach them.
 */
package app.camera.listeners

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.Camera
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.peltemex.app.camera.RuntimePermissionActivity
import com.peltemex.app.camera.SquareCameraPreview
import com.peltemex.app.camera.SquareCrop
import com.peltemex.app.ui.home.HomeViewModel
import com.peltemex.imageai.R
import kotlin.math.min

/**
 * The camera screen: a square preview with a draggable crop square, switch, flash and capture.
 * The picture, cropped to the square, becomes the user's picture in HomeViewModel.
 */
class CameraFragment : Fragment(), Camera.PictureCallback {
    @JvmField var cameraId = 0
    @JvmField var camera: Camera? = null
    /**
     * True from startPreview until onPause; after a shot, onPictureTaken sets it again through
     * startPreview.
     */
    @JvmField var capturing = false
    @JvmField var preview: SquareCameraPreview? = null
    /**
     * A Camera.Parameters flash string. updateFlashIcon has icons for "on" and "off" and shows any
     * other value as auto, and applyFlashMode sets it only if the camera supports it.
     */
    @JvmField var flashMode = "auto"
    private var crop: SquareCrop? = null
    private var flashButton: ImageView? = null
    private var permissionAsked = false
    /**
     * Sensor orientation in degrees from CameraInfo, used both for the display orientation and for
     * turning the captured picture.
     */
    private var rotation = 0
    private var front = false
    private val sharedVM: HomeViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_camera, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preview = view.findViewById(R.id.camera_preview)
        crop = view.findViewById(R.id.camera_crop)
        flashButton = view.findViewById(R.id.camera_flash)
        view.findViewById<View>(R.id.camera_switch).setOnClickListener(CameraSwitchClickListener(0, this))
        view.findViewById<View>(R.id.camera_capture).setOnClickListener(CaptureClickListener(0, this))
        flashButton?.setOnClickListener(FlashModeClickListener(0, this))
        updateFlashIcon()
    }

    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera(cameraId)
            startPreview()
        } else if (!permissionAsked) {
            // Asked once per screen, so a refusal does not bring the request straight back.
            permissionAsked = true
            startActivity(Intent(requireContext(), RuntimePermissionActivity::class.java))
        }
    }

    override fun onPause() {
        capturing = false
        preview?.setIsFocusReady(false)
        // The preview is stopped and detached from the view before release. Nulling camera makes
        // startPreview and applyFlashMode return early until openCamera runs again.
        camera?.stopPreview()
        preview?.setCamera(null)
        camera?.release()
        camera = null
        super.onPause()
    }

    fun openCamera(id: Int) {
        // Camera.open throws RuntimeException when it cannot connect; camera is then null, so
        // startPreview and applyFlashMode do nothing.
        camera = try {
            Camera.open(id)
        } catch (e: RuntimeException) {
            null
        }
        // The screen is portrait: the preview and the picture are turned by the sensor's angle.
        if (id < Camera.getNumberOfCameras()) {
            val info = Camera.CameraInfo().also { Camera.getCameraInfo(id, it) }
            front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
            rotation = info.orientation
            // Example: a front sensor at 270 gives (360 - 270) % 360 = 90, and a back sensor at 90
            // stays 90.
            camera?.setDisplayOrientation(if (front) (360 - rotation) % 360 else rotation)
        }
        applyFlashMode()
    }

    fun startPreview() {
        val cam = camera ?: return
        preview?.setCamera(cam)
        cam.startPreview()
        capturing = true
        preview?.setIsFocusReady(true)
    }

    fun applyFlashMode() {
        val cam = camera ?: return
        val params = cam.parameters
        // supportedFlashModes is null on cameras without flash, so the == true check skips those
        // and unsupported modes alike, leaving the camera's mode unchanged.
        if (params.supportedFlashModes?.contains(flashMode) == true) {
            params.flashMode = flashMode
            // The new mode takes effect only once the parameters are set back on the camera.
            cam.parameters = params
        }
    }

    fun updateFlashIcon() {
        flashButton?.setImageResource(
            when (flashMode) {
                "on" -> R.drawable.ui_flash_on
                "off" -> R.drawable.ui_flash_off
                else -> R.drawable.ui_flash_auto
            }
        )
    }

    override fun onPictureTaken(data: ByteArray?, cam: Camera?) {
        // Null or undecodable data gives a null bitmap; then only the preview is restarted.
        val picture = data?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        if (picture != null) {
            // Example: with rotation 90, a 4000x3000 picture becomes 3000x4000, upright for the
            // portrait screen.
            val upright = if (rotation == 0) picture else Bitmap.createBitmap(
                picture, 0, 0, picture.width, picture.height, Matrix().apply { postRotate(rotation.toFloat()) }, true
            )
            sharedVM.onUserUploadedImageChanged(cropToSquare(upright))
        }
        // takePicture stops the preview; restarting it arms the next capture.
        startPreview()
    }

    /** Cuts out the part of the picture under the crop square (the preview shows the whole picture). */
    private fun cropToSquare(picture: Bitmap): Bitmap {
        val w = picture.width
        val h = picture.height
        val view = crop
        var fx = 0.5f
        var fy = 0.5f
        // Without a laid-out crop view, the result is the largest centred square.
        var side = min(w, h)
        if (view != null && view.width > 0 && view.height > 0) {
            val rect = view.cropRect
            fx = rect.centerX() / view.width
            // The front preview is mirrored, the picture is not.
            if (front) fx = 1 - fx
            fy = rect.centerY() / view.height
            // Example: a 600x600 square in a 1000x1000 view over a 3000x3000 picture gives side
            // 1800; coerceIn keeps it between 1 and the picture's short side.
            side = min(rect.width() / view.width * w, rect.height() / view.height * h).toInt().coerceIn(1, side)
        }
        // Example: fx 0.5, w 3000 and side 1800 give left 600. Clamping to 0..w-side keeps the
        // square inside the bitmap that createBitmap reads.
        val left = (fx * w - side / 2f).toInt().coerceIn(0, w - side)
        val top = (fy * h - side / 2f).toInt().coerceIn(0, h - side)
        return Bitmap.createBitmap(picture, left, top, side, side)
    }
}
