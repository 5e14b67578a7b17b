/*
 * Shows a list of MediaItem entries as artist cards in a RecyclerView, each with an image resource
 * and a title. onCreateViewHolder inflates the card layout, onBindViewHolder fills it from the
 * list and attaches a click handler, and clicks go to the optional onItemSelectedListener together
 * with the holder. The list is held by reference, so changes to it appear only after the adapter
 * is notified.
 */
package com.peltemex.app.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import art.prompts.MediaItem
import com.peltemex.imageai.R
import java.util.ArrayList

/**
 * artistList is read on every bind and click, and its size is the item count.
 */
class ArtistAdapter(private val artistList: ArrayList<MediaItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val TAG = "artistAdapter"
    /**
     * Null until set, and clicks do nothing while it is null.
     */
    var onItemSelectedListener: OnArtistItemSelectedListener? = null
    interface OnArtistItemSelectedListener {
        fun onArtistItemSelected(newText: MediaItem, holder: ArtistViewHolder)
    }
    override fun getItemCount(): Int {
        return artistList.size
    }
    /**
     * Views are looked up once per inflated card and reused when it is rebound.
     */
    class ArtistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val artistImage: ImageView = itemView.findViewById(R.id.artist_recycler_image)
        val artistTextView: TextView = itemView.findViewById(R.id.artist_recycler_text)
        val artistCardContainer: ConstraintLayout =
            itemView.findViewById(R.id.artist_card_container)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_artist_recycler_list, parent, false)
        return ArtistViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ArtistViewHolder.
        with(holder as ArtistViewHolder) {
            val artistItem = artistList[position]
            artistViewHolder(artistItem)
            // Set on every bind so a recycled card is always shown.
            artistCardContainer.visibility = View.VISIBLE

            // The click reads artistList at the position captured when this card was bound.
            holder.itemView.setOnClickListener {
                Log.d(TAG, "onBindViewHolder: ${position}")
                onItemSelectedListener?.onArtistItemSelected(artistList[position], holder)
                Log.d(TAG, "onItemSelected: ${position}")
            }
        }
    }

    /**
     * resImg is used as a drawable resource id for the image.
     */
    private fun ArtistViewHolder.artistViewHolder(artistItem: MediaItem) {
        artistImage.setImageResource(artistItem.resImg)
        artistTextView.text = artistItem.title

    }
}
