/*
 * Builds the home screen's two pick lists from ArtPromptTerms, one of media and style terms and
 * one of artist terms, and writes each tap into the shared HomeViewModel. onCreateView inflates
 * the layout and wraps its two RecyclerViews in the binding. onViewCreated then fills the item
 * lists, which needs that binding, and attaches the adapters. Each adapter calls back into this
 * fragment on a tap, where the chosen image, text and type are stored in the view model and the
 * matching selected signal is raised.
 */
package com.peltemex.app.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import art.prompts.ArtPromptTerms
import art.prompts.MediaItem
import com.peltemex.app.ui.adapter.ArtistAdapter
import com.peltemex.app.ui.adapter.MediaAdapter
import com.peltemex.imageai.R
import databinding.HomeFragmentBinding

/**
 * This fragment is the listener for both adapters, so the two selection callbacks below are their
 * only route back into this screen.
 */
@SuppressLint("HardwareIds")
class HomeFragment : Fragment(), MediaAdapter.OnMediaItemSelectedListener, ArtistAdapter.OnArtistItemSelectedListener {

    // ViewModel for the Home Fragment
    private val vm: HomeViewModel by activityViewModels()

    /**
     * Created empty in onViewCreated and filled once; it holds the media and style items together
     * in one list sorted by title.
     */
    private lateinit var mediaItems: ArrayList<MediaItem>
    private var mediaAdapter: MediaAdapter? = null

    private lateinit var artistItems: ArrayList<MediaItem>
    private var artistAdapter: ArtistAdapter? = null

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: HomeFragmentBinding

/* ========================= FACTORY METHOD ========================== */

    companion object {
        const val TAG = "HomeFragment"

        fun newInstance() : HomeFragment {
            return HomeFragment()
        }
    }

/* ========================= OVERRIDDEN LIFECYCLE METHODS ========================== */

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Prepare items for both adapters
        mediaItems = arrayListOf()
        // Both lists start empty here, so the size checks below always pass and each adapter is
        // rebuilt on every onViewCreated.
        artistItems = arrayListOf()

        // Setup adapters
        if (mediaItems.size <= 0) {
            // This must run before the adapter is created so the adapter gets the filled list; it
            // also sets a two-column grid layout on the media list.
            addMediaItems()

            mediaAdapter = MediaAdapter(mediaItems)
            if (mediaAdapter != null) { mediaAdapter?.onItemSelectedListener = this }
            binding.mediaFragContainer.adapter = mediaAdapter
        }

        if (artistItems.size <= 0) {
            addArtistItems()

            artistAdapter = ArtistAdapter(artistItems)
            if (artistAdapter != null) { artistAdapter?.onItemSelectedListener = this }
            binding.artistFragContainer.adapter = artistAdapter
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = layoutInflater.inflate(R.layout.home_fragment, container, false)

        // Builds the exception thrown when a required RecyclerView is missing from the layout,
        // naming the view by its resource name.
        fun nullPointerExWithName(viewId: Int, view: View): NullPointerException {
            return NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(viewId)
            )
        }

        val artistFragContainer: RecyclerView =
            view.findViewById(R.id.artist_frag_container)
                ?: throw nullPointerExWithName(R.id.artist_frag_container, view)

        val mediaFragContainer: RecyclerView =
            view.findViewById(R.id.media_frag_container)
                ?: throw nullPointerExWithName(R.id.media_frag_container, view)

        // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
        binding = HomeFragmentBinding(
            view as ConstraintLayout, artistFragContainer, mediaFragContainer
        )

        return binding.root
    }

    //Set up methods for the adapters and recyclerviews to use

    private fun addMediaItems() {
        val context = requireContext()
        val manager = GridLayoutManager(context, 2)
        binding.mediaFragContainer.layoutManager = manager

        //Add the media and style items
        if (ArtPromptTerms.mediaTerms.size > 0) {
            // Images are read by the same index as terms, so mediaImages must be at least as long
            // as mediaTerms, or the loop throws IndexOutOfBoundsException.
            repeat(ArtPromptTerms.mediaTerms.size) { i ->
                val item = MediaItem(
                    id = i.toString(),
                    resImg = ArtPromptTerms.mediaImages[i],
                    title = ArtPromptTerms.mediaTerms[i],
                    type = "media"
                )
                // Ids are the index within each term list, so a media item and a style item can
                // share an id such as "0"; the type field tells them apart.
                mediaItems.add(item)
            }
        }

        // Style items are appended after the media items; the sort that follows mixes both by
        // title and throws if any item or title is null.
        if (ArtPromptTerms.styleTerms.size > 0) {
            repeat(ArtPromptTerms.styleTerms.size) { i ->
                val item = MediaItem(
                    id = i.toString(),
                    resImg = ArtPromptTerms.styleImages[i],
                    title = ArtPromptTerms.styleTerms[i],
                    type = "style"
                )
                mediaItems.add(item)
            }
        }

        //Sort media items
        mediaItems.sortWith { prior, next -> TitleComparator(prior, next) }

    }

    private fun addArtistItems() {

        if (ArtPromptTerms.artistTerms.size > 0) {
            // Artist items keep the order of artistTerms and are not sorted; artistImages must be
            // at least as long as artistTerms.
            repeat(ArtPromptTerms.artistTerms.size) { i ->
                val item = MediaItem(
                    id = i.toString(),
                    resImg = ArtPromptTerms.artistImages[i],
                    title = ArtPromptTerms.artistTerms[i],
                    type = "artist"
                )
                artistItems.add(item)
            }
        }

    }

    //Interface methods

    override fun onMediaItemSelected(
        mediaItem: MediaItem,
        viewHolder: MediaAdapter.MediaViewHolder
    ) {

        //Set the mediaType in viewModel
        vm.currentMediaType = mediaItem.type

        //Close the softInput keyboard if visible on screen
        vm.hideSoftKeyboard(requireActivity())

        //Set the current media image to the selection's image resource
        vm.currentMediaImg = mediaItem.resImg

        //Disable the save button if enabled
        activity?.findViewById<Button>(R.id.save_to_phone_icon).also { tv ->
            tv?.isEnabled = false
        }

        //Check to see what type of item was selected
        if (mediaItem.type == "media") {
            // Picking a media term clears the style text, and picking a style clears the media
            // text, so at most one of the two is nonempty after a tap; any other type leaves both
            // texts as they were.
            vm.currentMediaText = mediaItem.title.toString()
            vm.currentStyleText = ""
        }

        if (mediaItem.type == "style") {
            vm.currentStyleText = mediaItem.title.toString()
            vm.currentMediaText = ""
        }

        Log.d(TAG, "onMediaItemSelected: ${vm.currentStyleText}")

        //set boolean to true
        vm.mediaItemSelected(true)

    }

    /**
     * Unlike the media handler, this one leaves currentMediaType alone and only stores the artist
     * image and title before raising the artist signal.
     */
    override fun onArtistItemSelected(
        artistItem: MediaItem,
        viewHolder: ArtistAdapter.ArtistViewHolder
    ) {

        //Close the softInput keyboard if visible on screen
        vm.hideSoftKeyboard(requireActivity())

        //Set the current artist image to the selection's image resource
        vm.currentArtistImg = artistItem.resImg

        //Disable the save button if enabled
        activity?.findViewById<Button>(R.id.save_to_phone_icon).also { tv ->
            tv?.isEnabled = false
        }

        //Set the artist title with selection's name
        vm.currentArtistTitle = artistItem.title.toString()
        Log.d(TAG, "onArtistItemSelected: ${vm.currentArtistTitle}")

        //set boolean to true
        vm.artistItemSelected(true)

    }
}
