/*
 * Tests the Home screen's picks, cancelling a generation from the progress dialog, and the
 * dialog's ad notice. idleUntil drains the main looper over and over until a condition holds or
 * twenty seconds pass, for work that finishes on other threads; startHome builds HomeActivity and
 * drains the looper once. App.AppMode is a static that tests change, so resetMode puts it back to
 * 0 after each test.
 */
package com.peltemex.app.ui.home

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPreferences
import art.prompts.ArtPromptTerms
import com.peltemex.app.App
import com.peltemex.app.TestServers
import com.peltemex.app.utils.HomeProgressDialog
import com.peltemex.imageai.R
import java.time.Duration
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until done() holds (requests answer on OkHttp's threads, then resume on Main). */
internal fun idleUntil(done: () -> Boolean) {
    // 20_000_000_000 nanoseconds is twenty seconds; only differences of nanoTime are used.
    val end = System.nanoTime() + 20_000_000_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        // The condition is checked after each drain, so work that ended during idle() counts at
        // once.
        if (done()) return
        // check throws IllegalStateException with this message, which fails the calling test.
        check(System.nanoTime() < end) { "timed out" }
        Thread.sleep(5)
    }
}

internal fun startHome(): HomeActivity =
    Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

/** Home's picks, the progress dialog's touch-to-cancel and its ad notice. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @After
    fun resetMode() {
        App.AppMode = 0
    }

    @Test
    fun aStylePickThenAMediumPickClearsTheOtherTextAndDisablesSave() {
        val activity = startHome()
        val vm = activity.vm
        val save = activity.findViewById<Button>(R.id.save_to_phone_icon)
        // Creates and binds a row for the position directly instead of waiting for layout, turns
        // Save on, clicks the row, and expects every pick to turn Save off.
        fun pick(listId: Int, position: Int) {
            val list = activity.findViewById<RecyclerView>(listId)
            val holder = list.adapter!!.createViewHolder(list, 0)
            list.adapter!!.bindViewHolder(holder, position)
            save.isEnabled = true
            holder.itemView.performClick()
            assertFalse(save.isEnabled)
        }
        // The grid's order: media then styles, sorted by title.
        val items = (ArtPromptTerms.mediaTerms.indices.map { Triple(ArtPromptTerms.mediaTerms[it], ArtPromptTerms.mediaImages[it], "media") } +
            ArtPromptTerms.styleTerms.indices.map { Triple(ArtPromptTerms.styleTerms[it], ArtPromptTerms.styleImages[it], "style") })
            .sortedBy { it.first }
        // The position of the first style in the sorted grid.
        val style = items.indexOfFirst { it.third == "style" }
        // A style pick sets the style text, media type and image and blanks the media text; the
        // media pick below does the reverse for the texts.
        pick(R.id.media_frag_container, style)
        assertEquals(items[style].first, vm.currentStyleText)
        assertEquals("", vm.currentMediaText)
        assertEquals("style", vm.currentMediaType)
        assertEquals(items[style].second, vm.currentMediaImg)

        val medium = items.indexOfFirst { it.third == "media" }
        pick(R.id.media_frag_container, medium)
        assertEquals(items[medium].first, vm.currentMediaText)
        assertEquals("", vm.currentStyleText)
        assertEquals("media", vm.currentMediaType)
        assertTrue(vm.isMediaSelected)

        // Artist rows pair with ArtPromptTerms.artistTerms and artistImages by the same index.
        pick(R.id.artist_frag_container, 3)
        assertEquals(ArtPromptTerms.artistTerms[3], vm.currentArtistTitle)
        assertEquals(ArtPromptTerms.artistImages[3], vm.currentArtistImg)
        assertTrue(vm.isArtistSelected)

        // Each artist shows its own image (the two lists pair by position).
        for ((artist, image) in listOf("Boris Vallejo" to "boris__vallejo", "Ian Hornak" to "lan_hornak", "John Kacere" to "john_kacere",
            "Larry Elmore" to "larry_elmore", "Paul Klee" to "paul_klee", "Joan Miro" to "joan_miro")) {
            pick(R.id.artist_frag_container, ArtPromptTerms.artistTerms.indexOf(artist))
            // The artist name is the failure message; the resource entry name of the stored
            // drawable id must match the expected image name.
            assertEquals(artist, image, activity.resources.getResourceEntryName(vm.currentArtistImg))
        }
    }

    @Test
    fun aTouchOnTheDialogCancelsTheRunningJob() {
        // Reading images registers the image handler on the shared server; requests left from
        // earlier tests are cleared so the poll below sees this one.
        val images = TestServers.images
        images.requests.clear()
        // Points generation at the image handler's host.
        AppPreferences.gcolab_url = "https://images.example/"
        val activity = startHome()
        activity.findViewById<EditText>(R.id.prompt_input).setText("a quiet harbour")
        activity.findViewById<View>(R.id.generate_button).performClick()
        val dialog = activity.vm.progressDialog!!
        assertTrue(dialog.isShowing)
        shadowOf(Looper.getMainLooper()).idle()
        // Waits up to ten seconds for the request to reach the server, so the job is running
        // before the touch.
        assertNotNull(images.requests.poll(10, SECONDS)) // the request is on its way
        val job = activity.vm.apiCallJob!!

        val now = SystemClock.uptimeMillis()
        // A single ACTION_DOWN on the dialog window's decor view is enough to close the dialog and
        // cancel the job.
        dialog.window!!.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertFalse(dialog.isShowing)
        assertTrue(job.isCancelled)
        // The job can complete later than its cancel, so the loop keeps draining until it does.
        idleUntil { job.isCompleted }
        // A cancelled job leaves no image and keeps the result view hidden.
        assertNull(activity.vm.image)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.result_image).visibility)
    }

    @Test
    fun theAdNoticeShowsForUnpaidUsersAtTheModesCountAndHidesAfterThreeSeconds() {
        val activity = startHome()
        // mode, images loaded, purchased (1), notice shown (1)
        for (case in listOf(intArrayOf(2, 5, 0, 1), intArrayOf(3, 2, 0, 1), intArrayOf(2, 5, 1, 0), intArrayOf(3, 2, 1, 0),
            intArrayOf(2, 2, 0, 0), intArrayOf(3, 5, 0, 0))) {
            // Read from the cases, the notice shows only for unpaid users whose loaded count fits
            // the mode, 5 for mode 2 and 2 for mode 3; paid users and other counts see nothing.
            val (mode, loaded, purchased, shown) = case
            App.AppMode = mode
            AppPreferences.imageLoaded = loaded
            AppPreferences.isProductPurchased = purchased == 1
            val dialog = HomeProgressDialog.newInstance(activity, activity.vm).apply { show() }
            val status = dialog.findViewById<TextView>(R.id.processing_status)
            // The case array is the failure message, so a failure names its row.
            assertEquals(case.contentToString(), if (shown == 1) View.VISIBLE else View.GONE, status.visibility)
            if (shown == 1) {
                assertEquals("Loading AD..", status.text.toString())
                // At 2900 ms the notice is still shown, and 200 ms more passes three seconds and
                // hides it.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
                assertEquals(View.VISIBLE, status.visibility)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
                assertEquals(View.GONE, status.visibility)
            }
            dialog.dismiss()
        }
    }
}
