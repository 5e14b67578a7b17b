/*
 * Checks app start end to end under Robolectric. The Application created by the runner has built
 * its container, read its preferences and initialised the stats SDK. HomeActivity then hosts
 * HomeFragment, whose two RecyclerViews are checked against ArtPromptTerms by binding their first
 * and last rows by hand.
 */
package com.peltemex.app

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPreferences
import art.prompts.ArtPromptTerms
import com.pelririx.android.stats.PelririxStats
import com.peltemex.app.ui.home.HomeActivity
import com.peltemex.app.ui.home.HomeFragment
import com.peltemex.imageai.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host creates App, then HomeActivity shows Home's two lists filled from ArtPromptTerms. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsAndHomeShowsBothLists() {
        // The runner creates the manifest's application class, so the cast to App holds.
        val app = RuntimeEnvironment.getApplication() as App
        assertNotNull(app.appContainer.purchaseRepository)
        assertEquals(0, AppPreferences.imageLoaded) // init has run: the getters read the app's preferences
        assertTrue(PelririxStats.hasInitialised)

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Runs the fragment transaction and the list setup posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is HomeFragment)

        // 50 media and 101 styles sorted by title; 251 artists in their own order.
        val titles = (ArtPromptTerms.mediaTerms + ArtPromptTerms.styleTerms).sorted()
        // The media list shows media and style titles merged and sorted; the artist list keeps
        // ArtPromptTerms' order.
        for ((id, expected) in listOf(R.id.media_frag_container to titles, R.id.artist_frag_container to ArtPromptTerms.artistTerms)) {
            val list = activity.findViewById<RecyclerView>(id)
            val adapter = list.adapter!!
            assertEquals(expected.size, adapter.itemCount)
            // Rows are created and bound manually, so no layout pass is needed; only both ends are
            // checked.
            for (position in listOf(0, expected.size - 1)) {
                val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
                adapter.bindViewHolder(holder, position)
                val text = holder.itemView.findViewById<TextView>(if (id == R.id.media_frag_container) R.id.media_recycler_text else R.id.artist_recycler_text)
                assertEquals(expected[position], text.text.toString())
                val picture = holder.itemView.findViewById<ImageView>(if (id == R.id.media_frag_container) R.id.media_recycler_image else R.id.artist_recycler_image)
                assertNotNull(picture.drawable)
            }
        }
        // Pins the list sizes, so any change to the term lists shows up here.
        assertEquals(151, titles.size)
        assertEquals(251, ArtPromptTerms.artistTerms.size)
    }
}
