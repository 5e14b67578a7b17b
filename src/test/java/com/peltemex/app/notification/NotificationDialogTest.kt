/*
 * Tests NotificationDialogHelper, which turns a bundle of message fields into a MaterialDialog on
 * the Home screen. The bundle reaches it directly, through the messaging service, or as launch
 * extras. A dialog shows only when the bundle has a firebasemessage body and a known type, and the
 * type may be in any case. The positive button opens a view intent built from packageName or link,
 * and the googleplay type also clears the notification fields kept in AppPreferences. A bannerUrl
 * is loaded by Glide into the dialog's header.
 */
package com.peltemex.app.notification

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import app.prefs.AppPreferences
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.messaging.RemoteMessage
import com.peltemex.app.ui.home.HomeActivity
import com.peltemex.imageai.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class NotificationDialogTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds HomeActivity with or without a launch intent and drains the looper, so any dialog
     * shown at start is already on screen.
     */
    private fun home(intent: Intent? = null): HomeActivity {
        val a = (if (intent == null) Robolectric.buildActivity(HomeActivity::class.java)
        else Robolectric.buildActivity(HomeActivity::class.java, intent)).setup().get()
        idle()
        return a
    }

    /**
     * Resets ShadowDialog first, so a null result means this call showed nothing rather than
     * pointing at an older dialog.
     */
    private fun show(a: HomeActivity, vararg data: Pair<String, String>): MaterialDialog? {
        ShadowDialog.reset()
        NotificationDialogHelper.showNotification(a, bundleOf("firebasemessage" to "Body", *data))
        idle()
        // The cast is to a nullable type, so a missing dialog gives null instead of a cast
        // failure.
        return ShadowDialog.getLatestDialog() as MaterialDialog?
    }

    private fun MaterialDialog.text(id: Int) = findViewById(id).let { (it as TextView).text.toString() }
    /**
     * The styled header is visible only when a banner image has been loaded.
     */
    private fun MaterialDialog.headerShown() = findViewById(R.id.md_styled_header_color).visibility == View.VISIBLE

    /**
     * Clicks the positive button and returns the next activity start the app recorded, or null if
     * there was none.
     */
    private fun clickButton(d: MaterialDialog): Intent? {
        d.getActionButton(DialogAction.POSITIVE).performClick()
        idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun eachTypeShowsItsDialogAndItsButtonOpensItsPage() {
        val a = home()
        val market = "market://details?id=com.example.game"
        val link = "https://site.example/page"
        // type (any case), the button words given, the words shown, the page the button opens
        val cases = listOf(
            listOf("GooglePlay", "", "GET NOW", market),
            listOf("WEBLINK", "Open it", "Open it", link),
            listOf("message", "", "DISMISS", link),
            listOf("rateApp", "", "RATE NOW", market)
        )
        // An empty button field gives the type's default words, while weblink shows the words it
        // was given; GooglePlay and rateApp open the market page for packageName, and the other
        // two open the link.
        for ((type, button, words, page) in cases) {
            val d = show(a, "type" to type, "title" to "Title $type", "button" to button,
                "packageName" to "com.example.game", "link" to link)!!
            assertEquals(words, d.getActionButton(DialogAction.POSITIVE).text.toString())
            assertEquals("Title $type", d.text(R.id.md_styled_dialog_title))
            assertEquals("Body", d.text(R.id.md_styled_dialog_description))
            // No bannerUrl is given, so the header stays hidden.
            assertEquals(false, d.headerShown())
            val started = clickButton(d)!!
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals(page, started.dataString)
            // The click also closes the dialog.
            assertEquals(false, d.isShowing)
        }
    }

    @Test
    fun theStorePageFallsBackToTheWebPage() {
        val a = home()
        val web = "http://play.google.com/store/apps/details?id=com.example.game"
        // Makes startActivity throw for intents that nothing resolves; only the http store URL is
        // registered, so the market intent fails and the helper falls back to that web page.
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        val started = clickButton(show(a, "type" to "googleplay", "packageName" to "com.example.game")!!)!!
        assertEquals(web, started.dataString)
    }

    @Test
    fun unknownOrEmptyTypesAndBundlesWithoutAMessageShowNothing() {
        val a = home()
        // An unknown type, an empty type and no type at all each show nothing.
        assertNull(show(a, "type" to "survey"))
        assertNull(show(a, "type" to ""))
        assertNull(show(a))
        // Called without show(), so the bundle lacks the firebasemessage body that show() always
        // adds, and a known type still shows nothing.
        NotificationDialogHelper.showNotification(a, bundleOf("type" to "message", "title" to "T"))
        idle()
        assertNull(ShadowDialog.getLatestDialog())
    }

    /**
     * Puts a value in each of the six notification fields in AppPreferences, so a test can see
     * whether a dialog clears them.
     */
    private fun storeFields() {
        AppPreferences.bannerUrl = "b"; AppPreferences.notificationTitle = "t"; AppPreferences.description = "d"
        AppPreferences.packageName = "p"; AppPreferences.webLinkUrl = "l"; AppPreferences.notificationType = "googleplay"
    }

    private fun fields() = listOf(AppPreferences.bannerUrl, AppPreferences.notificationTitle, AppPreferences.description,
        AppPreferences.packageName, AppPreferences.webLinkUrl, AppPreferences.notificationType)

    @Test
    fun googlePlayClearsTheStoredNotificationOnItsButtonAndOnDismissal() {
        val a = home()
        val empty = List(6) { "" }
        storeFields()
        // A weblink dialog leaves the stored fields alone.
        clickButton(show(a, "type" to "weblink", "link" to "https://x.example/")!!)
        assertEquals(listOf("b", "t", "d", "p", "l", "googleplay"), fields())
        // A click on the googleplay button empties all six fields.
        clickButton(show(a, "type" to "googleplay", "packageName" to "p")!!)
        assertEquals(empty, fields())
        storeFields()
        // Dismissing a googleplay dialog without pressing its button clears them too.
        show(a, "type" to "googleplay")!!.dismiss()
        idle()
        assertEquals(empty, fields())
    }

    @Test
    fun aBannerIsLoadedIntoTheHeader() {
        // An 8 by 4 PNG in the cache directory, loaded through a file URI.
        val file = File(app.cacheDir, "banner.png")
        ImageIO.write(BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", file)
        val a = home()
        ShadowDialog.reset()
        NotificationDialogHelper.showNotification(a, bundleOf("firebasemessage" to "Body", "type" to "message",
            "bannerUrl" to Uri.fromFile(file).toString()))
        // Glide decodes on its own threads, then hands the bitmap to the main looper.
        val end = System.currentTimeMillis() + 10_000
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            idle()
        }
        val d = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(true, d.headerShown())
        val bitmap = ((d.findViewById(R.id.md_styled_header) as ImageView).drawable as BitmapDrawable).bitmap
        // The header bitmap keeps the file's 8 by 4 size.
        assertEquals(listOf(8, 4), listOf(bitmap.width, bitmap.height))
    }

    @Test
    fun aPushMessageReachesTheShownHomeScreenAsADialog() {
        home()
        ShadowDialog.reset()
        // create() runs only onCreate, and onMessageReceived is then called directly with a
        // message's data fields.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // The data map gives the same fields the helper reads; with no button field, weblink shows
        // VISIT NOW.
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.example").setData(mapOf(
            "type" to "weblink", "title" to "News", "firebasemessage" to "Read it", "link" to "https://news.example/")).build())
        idle()
        val d = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(listOf("News", "Read it", "VISIT NOW"), listOf(d.text(R.id.md_styled_dialog_title),
            d.text(R.id.md_styled_dialog_description), d.getActionButton(DialogAction.POSITIVE).text.toString()))
        assertEquals("https://news.example/", clickButton(d)!!.dataString)
    }

    @Test
    fun launchExtrasShowTheDialogAtStart() {
        // The type is sent in upper case and the fields come as launch extras; the dialog is
        // already showing after setup, with no show() call.
        val intent = Intent(app, HomeActivity::class.java).putExtra("firebasemessage", "Welcome")
            .putExtra("type", "RATEAPP").putExtra("title", "Like it?").putExtra("packageName", "com.peltemex.imageai")
        home(intent)
        val d = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(listOf("Like it?", "Welcome"), listOf(d.text(R.id.md_styled_dialog_title), d.text(R.id.md_styled_dialog_description)))
        assertEquals("market://details?id=com.peltemex.imageai", clickButton(d)!!.dataString)
    }
}
