/*
 * Drives HomeActivity through its own controls (prompt field, generate, upscale and save buttons,
 * touches on the in-paint view) and checks what the image and chat test servers received and what
 * HomeActivity's view model and views show afterwards. Each test starts with emptied request
 * queues and a single image link in AppPreferences, then a freshly started activity. Requests are
 * read back in the order they were sent, from the servers' blocking queues, with a 10 second
 * limit. The main looper is idled until the view model's apiCallJob completes, so assertions run
 * only after the result has reached the UI. The chat route is put back after every test because
 * some tests remove or replace it.
 */
package com.peltemex.app.ui.home

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.prefs.AppPreferences
import com.peltemex.app.TestServers
import com.peltemex.app.ui.home.finalimage.FinalImageFragment
import com.peltemex.app.ui.home.img2img.Img2ImgFragment
import com.peltemex.app.widgets.InPaintView
import com.peltemex.imageai.R
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.job
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowToast
import servers.ChatServer
import servers.ImageServer

/** Each picture job from HomeActivity's controls through HomeViewModel to the stand-in servers, and its error paths. */
@RunWith(RobolectricTestRunner::class)
class PicturesTest {
    private val images = TestServers.images
    private val chat = TestServers.chat
    private lateinit var activity: HomeActivity
    private val vm get() = activity.vm

    @Before
    fun start() {
        // The queues live in TestServers and outlast a single test, so leftover requests from an
        // earlier test would otherwise be read first by received().
        images.requests.clear()
        chat.requests.clear()
        // Every test starts with exactly one working link; the link tests overwrite it before
        // generating.
        AppPreferences.gcolab_url = "https://images.example/"
        activity = startHome()
    }

    @After
    fun restoreChat() {
        // A test may already have removed the chat context, and removing a path with no context
        // throws, hence runCatching; register then installs the normal chat handler again, so a
        // replaced handler never reaches the next test.
        runCatching { TestServers.server.removeContext(CHAT) }
        chat.register(TestServers.server)
    }

    private fun generate(prompt: String) {
        activity.findViewById<EditText>(R.id.prompt_input).setText(prompt)
        activity.findViewById<View>(R.id.generate_button).performClick()
    }

    /**
     * Done when the job has completed or when there is no job at all, since a null job makes the
     * comparison true; a click that starts nothing therefore cannot keep this waiting.
     */
    private fun finished() = idleUntil { vm.apiCallJob?.isCompleted != false }

    /** The next request the image server received: its body, after checking its path. */
    private fun received(path: String): JSONObject = images.requests.poll(10, SECONDS)!!.let {
        assertEquals(path, it.getString("path"))
        it.getJSONObject("body")
    }

    /**
     * Turns the base64 text the app sent back into a Bitmap, so tests can check that the picture's
     * size survived encoding.
     */
    private fun decode(base64: String): Bitmap = Base64.decode(base64, Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /**
     * A solid black picture whose 64×48 size the tests then follow through requests and results.
     */
    private fun picture(w: Int, h: Int) = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }

    /**
     * The fragment now in the container, used to check which screen a flow ended on.
     */
    private fun current() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun shown() = activity.findViewById<ImageView>(R.id.result_image)

    @Test
    fun textToImageSendsThePromptWithThePicksAndSettingsAndShowsThePicture() {
        vm.currentStyleText = "Art Nouveau"
        vm.currentArtistTitle = "Alan Lee"
        vm.currentSteps = 30
        vm.currentGuidanceScale = 7
        vm.isNegativePrompt = false
        vm.isRefine = true
        AppPreferences.currentSampler = "euler"
        AppPreferences.currentModel = "DreamShaper"
        AppPreferences.isRandomSeed = false
        AppPreferences.seeds = 1234
        generate("a red fox")
        // Checked right after the click, before idling, so the dialog is up while the request is
        // still pending.
        assertTrue(vm.progressDialog!!.isShowing)
        finished()

        val body = received("/v2/txt2img")
        // The sent prompt is the typed text, then ", " and the style, then ", by " and the artist:
        // "a red fox" becomes "a red fox, Art Nouveau, by Alan Lee".
        assertEquals("a red fox, Art Nouveau, by Alan Lee", body.getString("input_text"))
        assertEquals(30, body.getInt("num_inference_steps"))
        assertEquals(7, body.getInt("guidance_scale"))
        assertFalse(body.getBoolean("isneg"))
        assertEquals("euler", body.getString("scheduler"))
        assertEquals(1234L, body.getLong("seed"))
        assertEquals("DreamShaper", body.getString("model"))
        assertTrue(body.getBoolean("refine"))

        val result = vm.image!!
        assertSame(result, (shown().drawable as BitmapDrawable).bitmap)
        assertEquals(View.VISIBLE, shown().visibility)
        assertEquals(ImageServer.SIZE, result.width)
        // The image server picks its colour from the prompt it received, so this pixel shows that
        // the picture answers this exact prompt.
        assertEquals(ImageServer.colourOf("a red fox, Art Nouveau, by Alan Lee"), result.getPixel(5, 5))
        assertTrue(activity.findViewById<Button>(R.id.save_to_phone_icon).isEnabled)
        // The dialog reference is cleared to null, not only dismissed.
        assertNull(vm.progressDialog)
        assertEquals(1, AppPreferences.imageLoaded)

        // With random seed on, the stored seed 1234 is no longer sent, and a second picture brings
        // imageLoaded to 2.
        AppPreferences.isRandomSeed = true
        generate("a red fox")
        finished()
        assertNotEquals(1234L, received("/v2/txt2img").getLong("seed"))
        assertEquals(2, AppPreferences.imageLoaded)
    }

    @Test
    fun anAiPromptGoesThroughTheChatServerAndItsCleanedReplyIsShownAndDrawn() {
        AppPreferences.isAIPrompt = true
        generate("a cat")
        finished()

        // The chat request comes first, and the image request follows only once the chat reply is
        // back.
        val request = chat.requests.poll(10, SECONDS)!!
        assertEquals("Bearer " + activity.getString(R.string.chat_api_key), request.getString("authorization"))
        val messages = request.getJSONObject("body").getJSONArray("messages")
        assertEquals("a cat", messages.getJSONObject(messages.length() - 1).getString("content"))
        // The expected prompt is the chat reply with its leading "Stable diffusion prompt:"
        // removed and then trimmed; that same text replaces the prompt field, goes to txt2img and
        // colours the picture.
        val cleaned = ChatServer.replyTo("a cat").removePrefix("Stable diffusion prompt:").trim()
        assertEquals(cleaned, activity.findViewById<EditText>(R.id.prompt_input).text.toString())
        assertEquals(cleaned, received("/v2/txt2img").getString("input_text"))
        assertEquals(ImageServer.colourOf(cleaned), vm.image!!.getPixel(0, 0))
    }

    @Test
    fun imageToImageSendsTheUsersPictureAndOpensTheFinalImage() {
        // An uploaded picture swaps the container to Img2ImgFragment, and idling lets that
        // fragment transaction run.
        vm.onUserUploadedImageChanged(picture(64, 48))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(current() is Img2ImgFragment)
        vm.currentStrength = 25
        AppPreferences.currentType = "PIX2PIX"
        generate("blue sky")
        finished()

        val body = received("/v2/img2img")
        assertEquals("blue sky", body.getString("input_text"))
        // A strength of 25 is sent as 0.25, the percentage divided by 100.
        assertEquals(0.25, body.getDouble("strength"), 1e-6)
        assertEquals("PIX2PIX", body.getString("model"))
        assertEquals(64, decode(body.getString("image_url")).width)
        val result = vm.imageToImageImageBitmap.value!!
        assertEquals(48, result.height)
        // The img2img result also becomes vm.image, so later actions such as save and upscale work
        // on it.
        assertSame(result, vm.image)
        assertTrue(current() is FinalImageFragment)
        assertNull(vm.progressDialog)
    }

    @Test
    fun inPaintingSendsThePictureAndTheDrawnMask() {
        vm.onUserUploadedImageChanged(picture(64, 48))
        shadowOf(Looper.getMainLooper()).idle()
        val view = current()!!.requireView()
        val paint = view.findViewById<InPaintView>(R.id.in_paint_view)
        val buttons = view.findViewById<View>(R.id.mask_buttons_container)
        // One stroke from (10,10) to (90,90) made of down, move and up events; idling afterwards
        // lets the view's posted updates reach the mask buttons and vm.maskBitmap.
        fun draw() {
            val t = SystemClock.uptimeMillis()
            for ((action, at) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 90f)) {
                paint.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at, at, 0))
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The mask buttons stay hidden until a stroke exists, and clear hides them again and sets
        // maskBitmap back to null.
        assertEquals(View.GONE, buttons.visibility)
        draw()
        assertEquals(View.VISIBLE, buttons.visibility)
        assertNotNull(vm.maskBitmap)
        view.findViewById<View>(R.id.clear_mask).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, buttons.visibility)
        assertNull(vm.maskBitmap)

        // Redrawn because clearing removed the mask; with a mask present, generate goes to
        // /v2/inpaint instead of img2img.
        draw()
        generate("a moon")
        finished()

        val body = received("/v2/inpaint")
        assertEquals("a moon", body.getString("input_text"))
        assertEquals(48, decode(body.getString("image_url")).height)
        // The mask is sent at the same 48-pixel height as the picture.
        assertEquals(48, decode(body.getString("mask_url")).height)
        assertEquals(64, vm.inPaintingImageBitmap.value!!.width)
        assertTrue(current() is FinalImageFragment)
    }

    @Test
    fun upscaleSendsTheCurrentPictureWithTheFactorAndShowsTheBiggerOne() {
        AppPreferences.upscaleSize = 2
        // Sets the current picture directly, without a request, so the upscale button has
        // something to send.
        vm.setImage(picture(64, 48))
        activity.findViewById<View>(R.id.upscale_button).performClick()
        finished()

        val body = received("/v2/upscale")
        assertEquals(2, body.getInt("upscale"))
        assertEquals(64, decode(body.getString("image_url")).width)
        // A factor of 2 turns the 64×48 picture into 128×96, both in vm.image and in the shown
        // view.
        assertEquals(128, vm.image!!.width)
        assertEquals(96, (shown().drawable as BitmapDrawable).bitmap.height)
        assertEquals(1, AppPreferences.imageLoaded)
    }

    @Test
    fun saveWritesTheCurrentPictureToTheGalleryAndDisablesSave() {
        vm.setImage(picture(64, 48))
        shadowOf(Looper.getMainLooper()).idle()
        val save = activity.findViewById<Button>(R.id.save_to_phone_icon)
        assertTrue(save.isEnabled)
        save.performClick()
        // Saving finishes asynchronously, so the test waits for its toast before checking.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast())
        assertFalse(save.isEnabled)
        assertNull(vm.image)
        // Exactly one MediaStore insert is made, a PNG under DCIM/ImageAI; after it the picture is
        // cleared and save is disabled.
        val values = shadowOf(activity.contentResolver).insertStatements.single().contentValues
        assertEquals("DCIM/ImageAI", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertEquals("image/png", values.getAsString(MediaStore.MediaColumns.MIME_TYPE))
    }

    @Test
    fun aSaveTheGalleryRefusesKeepsThePictureWithoutACrash() {
        // A MediaStore provider whose insert returns null, so the gallery refuses the picture.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        vm.setImage(picture(64, 48))
        shadowOf(Looper.getMainLooper()).idle()
        val save = activity.findViewById<Button>(R.id.save_to_phone_icon)
        val scope = activity.lifecycleScope.coroutineContext.job
        val before = scope.children.toSet()
        save.performClick()
        // The saving coroutine is the one new child of the lifecycle scope's job after the click;
        // catching it lets the test wait without a toast to watch for.
        val saving = (scope.children.toSet() - before).single()
        idleUntil { saving.isCompleted }

        // The refused save ends normally, not by cancellation, with no toast, and both the picture
        // and the enabled save button remain.
        assertFalse(saving.isCancelled)
        assertNull(ShadowToast.getTextOfLatestToast())
        assertNotNull(vm.image)
        assertTrue(save.isEnabled)
    }

    @Test
    fun aFailingLinkIsDroppedAndTheNextOneUsed() {
        AppPreferences.gcolab_url = "https://images.example:9/, https://images.example/"
        generate("a lighthouse")
        finished()
        assertEquals(listOf("https://images.example/"), vm.currentFirebaseLinks)
        received("/v2/txt2img")
        assertNotNull(vm.image)
    }

    @Test
    fun withNoLinkLeftTheDialogClosesWithoutAPicture() {
        // A list holding only a failing link and an empty setting must both end the same way: no
        // links, no dialog, no picture, and the result view gone.
        for (links in listOf("https://images.example:9/", "")) {
            AppPreferences.gcolab_url = links
            generate("a lighthouse")
            finished()
            assertTrue(vm.currentFirebaseLinks.isEmpty())
            assertNull(vm.progressDialog)
            assertNull(vm.image)
            assertEquals(View.GONE, shown().visibility)
        }
    }

    @Test
    fun aChatErrorClosesTheDialog() {
        AppPreferences.isAIPrompt = true
        TestServers.server.removeContext(CHAT) // answered 404
        generate("a cat")
        finished()
        assertNull(vm.progressDialog)

        // Replies 200 with an empty choices array after reading the request body; like the 404, it
        // closes the dialog.
        TestServers.server.createContext(CHAT) { exchange -> // an answer without choices
            val answer = "{\"choices\":[]}".toByteArray()
            exchange.requestBody.readAllBytes()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        generate("a cat")
        finished()
        assertNull(vm.progressDialog)
        // Neither chat failure led to any image request.
        assertTrue(images.requests.isEmpty())
    }

    @Test
    fun aCancelledRequestClosesTheDialogAndShowsNothing() {
        vm.onUserUploadedImageChanged(picture(64, 48))
        shadowOf(Looper.getMainLooper()).idle()
        generate("a storm")
        // Idling sends the request, and received() waits until the server has it, so the cancel
        // lands mid-request.
        shadowOf(Looper.getMainLooper()).idle()
        received("/v2/img2img") // on its way
        vm.apiCallJob!!.cancel()
        finished()
        assertNull(vm.progressDialog)
        // The cancelled job leaves no result, stays on Img2ImgFragment and adds nothing to
        // imageLoaded.
        assertNull(vm.imageToImageImageBitmap.value)
        assertTrue(current() is Img2ImgFragment)
        assertEquals(0, AppPreferences.imageLoaded)
    }

    private companion object {
        /**
         * The chat path that tests remove or replace and that restoreChat installs again.
         */
        const val CHAT = "/v1/chat/completions"
    }
}
