/*
 * Shows a list of MediaItem entries as media cards in a RecyclerView, each with an image resource
 * and a title. onCreateViewHolder inflates the card layout, onBindViewHolder fills it from the
 * list and attaches a click handler, and clicks are passed to the optional onItemSelectedListener
 * along with the holder. Changes to mediaList appear only once the adapter is notified.
 */
package com.peltemex.app.ui.adapter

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
 * mediaList is read on every bind and click, and its size is the item count.
 */
class MediaAdapter(private val mediaList: ArrayList<MediaItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val TAG = "MediaAdapter"
    interface OnMediaItemSelectedListener {
        fun onMediaItemSelected(mediaItem: MediaItem, holder: MediaViewHolder)
    }

    /**
     * Null until set, and clicks do nothing while it is null.
     */
    var onItemSelectedListener: OnMediaItemSelectedListener? = null
    override fun getItemCount(): Int {
        return mediaList.size
    }

    /**
     * Views are found once per inflated card and reused when it is rebound.
     */
    class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mediaImageView: ImageView = itemView.findViewById(R.id.media_recycler_image)
        val mediaTextView: TextView = itemView.findViewById(R.id.media_recycler_text)
        val mediaCardContainer: ConstraintLayout =
            itemView.findViewById(R.id.mediaCardContainer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_media_recycler_list, parent, false)
        return MediaViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates MediaViewHolder.
        with(holder as MediaViewHolder) {
            val mediaItem = mediaList[position]
            mediaViewHolder(mediaItem)
            // Set on every bind so a recycled card is always shown.
            mediaCardContainer.visibility = View.VISIBLE

            // The click uses the position captured when this card was bound.
            holder.itemView.setOnClickListener {
                onItemSelectedListener?.onMediaItemSelected(mediaList[position], holder)
            }
        }
    }

    /**
     * resImg is used as a drawable resource id for the image.
     */
    private fun MediaViewHolder.mediaViewHolder(mediaItem: MediaItem) {
        mediaImageView.setImageResource(mediaItem.resImg)
        mediaTextView.text = mediaItem.title

    }
}
