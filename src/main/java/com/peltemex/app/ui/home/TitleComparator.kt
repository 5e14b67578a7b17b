package com.peltemex.app.ui.home

import art.prompts.MediaItem

// Compares items by title; fails if an item or its title is missing
object TitleComparator : (MediaItem?, MediaItem?) -> Int {
    /**
     * Ascending order, so the result is negative when a's title sorts before b's.
     */
    override fun invoke(a: MediaItem?, b: MediaItem?): Int
            = b?.title?.let { a?.title?.compareTo(it) }!!
}
