/*
 * Runs the app through its main screens under Robolectric with native graphics and saves a PNG of
 * each. Fake billing products, a referrer binder and the image service preference are set before
 * HomeActivity is built, so the first screens already see them. Each step clicks a view and then
 * calls shot. shot first advances the main looper by 600 ms so posted work settles, then draws the
 * window's decor view into a bitmap.
 */
package com.peltemex.app

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Camera
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.prefs.AppPreferences
import com.android.billingclient.api.BillingClientImpl
import com.google.android.finsky.externalreferrer.GetInstallReferrerService
import com.peltemex.app.ui.home.HomeActivity
import com.peltemex.app.ui.home.idleUntil
import com.peltemex.imageai.R
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera

/**
 * The start (`mvn -B test -Pstart`): the app under Robolectric with the stand-ins up. Opens Home, makes a
 * picture, opens settings and one slider dialog, the purchase screen and the camera, and writes a PNG of each
 * to the screensDir property (default target/screens).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    /**
     * Created up front so every shot can write into it.
     */
    private val dir = File(System.getProperty("screensDir") ?: "target/screens").apply { mkdirs() }

    /**
     * Advances the looper clock by ms and runs the tasks due by then; 0 runs only what is already
     * due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun shot(name: String, window: Window) {
        idle(600)
        val decor = window.decorView
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * For "subs" the offer is the single pricing phase of one subscription offer; otherwise it is
     * the one-time offer. micros is the price times 1,000,000, for example $4.99 gives 4,990,000.
     */
    private fun product(id: String, type: String, title: String, price: String, micros: Long): String {
        val offer = """{"formattedPrice":"$price","priceAmountMicros":$micros,"priceCurrencyCode":"USD"}"""
        val offers = if (type == "subs") """"subscriptionOfferDetails":[{"pricingPhases":[$offer]}]""" else """"oneTimePurchaseOfferDetails":$offer"""
        return """{"productId":"$id","type":"$type","title":"$title","description":"Unlimited pictures, no ads",$offers}"""
    }

    @Test
    fun start() {
        // Touched before the activity is built, so the three servers exist before the app sends
        // its first request.
        TestServers.stats
        TestServers.images
        TestServers.chat
        // Clears products left from earlier runs before adding the two shown on the purchase
        // screen.
        BillingClientImpl.clearForTest()
        BillingClientImpl.addProductDetails(product("imageaipro", "subs", "ImageAI Pro (monthly)", "$4.99", 4_990_000))
        BillingClientImpl.addProductDetails(product("imageaiproforever", "inapp", "ImageAI Pro (lifetime)", "$29.99", 29_990_000))
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            GetInstallReferrerService.intent(), GetInstallReferrerService.COMPONENT, GetInstallReferrerService.binder("utm_source=start")
        )
        shadowOf(app.packageManager).installPackage(GetInstallReferrerService.packageInfo())
        AppPreferences.gcolab_url = "https://images.example/"

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shot("home", activity.window)

        activity.findViewById<EditText>(R.id.prompt_input).setText("a lighthouse on a cliff at dusk")
        activity.findViewById<View>(R.id.generate_button).performClick()
        // Waits for the generated image and for the progress dialog to close.
        idleUntil { activity.vm.image != null && activity.vm.progressDialog == null }
        shot("text-to-image", activity.window)

        activity.findViewById<View>(R.id.toolbar_settings).performClick()
        shot("settings", activity.window)
        activity.findViewById<View>(R.id.prompt_guidance_view).performClick()
        idle()
        // The dialog's own window is drawn, not the activity's.
        val dialog = (activity.supportFragmentManager.findFragmentByTag("guidanceDialogFragment") as DialogFragment).requireDialog()
        shot("settings-guidance-dialog", dialog.window!!)
        dialog.dismiss()
        // Back leaves settings so the next click starts from Home.
        activity.onBackPressed()

        activity.findViewById<View>(R.id.toolbar_upgrade).performClick()
        shot("purchase", activity.window)
        activity.onBackPressed()

        // Camera permission and one back-facing camera let the camera screen open.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        activity.findViewById<View>(R.id.camera_button).performClick()
        shot("camera", activity.window)
    }
}
