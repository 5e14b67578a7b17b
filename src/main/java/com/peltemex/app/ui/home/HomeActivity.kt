/*
 * Runs the home screen: one fragment container whose content is swapped through the back stack,
 * plus a toolbar and home controls whose visibility follows the fragment shown. Button presses go
 * to HomeViewModel, and observers set up in onCreate react to its LiveData by updating the result
 * image and save button, filling the prompt, or moving to the image-to-image and final-image
 * screens. While resumed it listens for the push broadcast and shows it as a dialog.
 */
package com.peltemex.app.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.room.i_2
import art.prompts.PromptType
import com.peltemex.app.notification.MyFirebaseMessagingService
import com.peltemex.app.notification.NotificationDialogHelper
import com.peltemex.app.ui.home.finalimage.FinalImageFragment
import com.peltemex.app.ui.home.img2img.Img2ImgFragment
import com.peltemex.app.ui.purchase.PurchaseFragment
import com.peltemex.app.ui.settings.SettingsFragment
import com.peltemex.app.utils.AppToolBar
import com.peltemex.imageai.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.camera.listeners.CameraFragment

class HomeActivity : AppCompatActivity(), AppToolBar.ToolBarListener {

    val vm: HomeViewModel by viewModels()

    /**
     * Registered only between onResume and onPause, so broadcasts that arrive while paused are not
     * shown.
     */
    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            NotificationDialogHelper.showNotification(this@HomeActivity, intent.getBundleExtra("pushNotification"))
        }
    }

    companion object {
        /** Shows the launch intent's push-notification dialog once the window is up. */
        @JvmStatic
        fun runDeferred(activity: HomeActivity) {
            NotificationDialogHelper.showNotification(activity, activity.intent.extras)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        findViewById<AppToolBar>(R.id.home_toolbar).setToolBarListener(this)
        // Only on a fresh start: after recreation the fragment manager restores the container's
        // fragment, and adding HomeFragment again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, HomeFragment.newInstance()).commit()
            window.decorView.post(i_2(2, this))
        }
        val prompt = findViewById<EditText>(R.id.prompt_input)
        val result = findViewById<ImageView>(R.id.result_image)
        val save = findViewById<Button>(R.id.save_to_phone_icon)

        findViewById<View>(R.id.generate_button).setOnClickListener {
            // promptType is read at press time, so the same button sends text, image-to-image or
            // in-paint requests depending on the fragment shown and the mask.
            vm.generate(this, prompt.text.toString(), promptType())
        }
        findViewById<View>(R.id.upscale_button).setOnClickListener {
            // refreshLinks runs first because sendUpscale takes its server from
            // currentFirebaseLinks.
            vm.refreshLinks()
            vm.sendUpscale(this)
        }
        save.setOnClickListener {
            // Saving runs off the main thread, and each press passes a new millisecond timestamp
            // as text.
            lifecycleScope.launch(Dispatchers.IO) {
                SaveImageCoroutine.invoke(this@HomeActivity, System.currentTimeMillis().toString(), vm)
            }
        }
        findViewById<View>(R.id.camera_button).setOnClickListener {
            show(CameraFragment(), null)
        }

        vm.currentImage.observe(this) {
            result.setImageBitmap(it)
            // A null picture hides the image and disables saving, so save works only while a
            // picture exists.
            result.visibility = if (it != null) View.VISIBLE else View.GONE
            save.isEnabled = it != null
        }
        vm.aiText.observe(this) { prompt.setText(it) }
        vm.dialogCancelled.observe(this) { ApiCallCanceller(it, this).cancelApiCall() }
        vm.userUploadedImageBitmap.observe(this) {
            // Example: with the camera on top of Home, an upload pops the camera and pushes
            // Img2Img, so back then returns to Home rather than to the camera. Nothing happens for
            // a null bitmap or while Img2Img is already shown.
            if (it != null && current() !is Img2ImgFragment) {
                if (current() is CameraFragment) supportFragmentManager.popBackStack()
                show(Img2ImgFragment.newInstance(), null)
            }
        }
        // Every push or pop re-evaluates the toolbar and controls; onStart covers the first layout
        // and restored stacks, where no change fires.
        supportFragmentManager.addOnBackStackChangedListener { showHomeControls() }
        vm.imageToImageImageBitmap.observe(this) { if (it != null) showFinalImage() }
        // A non-null result from either edit mode opens the final image screen.
        vm.inPaintingImageBitmap.observe(this) { if (it != null) showFinalImage() }
    }

    override fun onStart() {
        super.onStart()
        showHomeControls()
    }

    /** Settings, purchase and camera take the whole screen; the first two bring their own top bar. */
    private fun showHomeControls() {
        val screen = current()
        val ownBar = screen is SettingsFragment || screen is PurchaseFragment
        findViewById<View>(R.id.home_toolbar).visibility = if (ownBar) View.GONE else View.VISIBLE
        findViewById<View>(R.id.home_controls).visibility = if (ownBar || screen is CameraFragment) View.GONE else View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        val filter = IntentFilter(MyFirebaseMessagingService.INTENT_FILTER)
        // The overload with flags exists from API 33; RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering to the receiver.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(notificationReceiver, filter)
    }

    override fun onPause() {
        // Unregistering here keeps every registration in onResume paired with exactly one removal.
        unregisterReceiver(notificationReceiver)
        super.onPause()
    }

    private fun current(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun promptType() = when {
        // Example: Img2Img shown with a drawn mask gives INPAINT, and without one IMAGE_TO_IMAGE;
        // any other screen gives TEXT_TO_IMAGE. A null mask value counts as no mask.
        current() !is Img2ImgFragment -> PromptType.TEXT_TO_IMAGE
        vm.isMaskAvailable().value == true -> PromptType.INPAINT
        else -> PromptType.IMAGE_TO_IMAGE
    }

    private fun showFinalImage() {
        // Skips the push while the final image screen is already shown, so a later result there
        // does not stack a second copy.
        if (current() !is FinalImageFragment) show(FinalImageFragment.newInstance(), null)
    }

    private fun show(fragment: Fragment, name: String?) {
        // replace with addToBackStack lets back return to the previous fragment, and the
        // back-stack listener then restores the controls.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment)
            .addToBackStack(name).commit()
    }

    override fun onSettingsButtonPressed() = show(SettingsFragment.newInstance(), null)

    /**
     * Only this entry is named on the back stack, as PurchaseFragment.
     */
    override fun onUpgradeButtonPressed() = show(PurchaseFragment.newInstance(), "PurchaseFragment")

    /**
     * Uses the activity's back handling, which pops the last fragment transaction while one is
     * stacked.
     */
    override fun onToolBarBackPressed() = onBackPressed()

    /**
     * These toolbar actions do nothing on this screen.
     */
    override fun onRefreshButtonPressed() {}

    override fun onNextButtonPressed() {}

    override fun onPreviousButtonPressed() {}

    override fun onShareButtonPressed() {}
}
