/*
 * A carousel slide: its layout, whether it is hidden and its content per language.
 */
package com.m360.mobile.catalog.core.entity

import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.util.Translations

/**
 * A slide of a discover carousel, with its content per language.
 */
data class CatalogSlide(
    val layout: Layout,
    val hidden: Boolean,
    val content: Translations<Localized>,
) {
    /**
     * Returns content itself, under another name.
     */
    val translations: Translations<Localized> get() = content

    data class Localized(
        val title: String,
        val media: MediaContent?,
        val url: String?,
    ) {
        val mediaContent: MediaContent? get() = media
    }

    /**
     * Poster is a fixed layout, while Custom carries the name of its layout.
     */
    sealed class Layout {
        data object Poster : Layout()
        data class Custom(val name: String) : Layout()
    }
}
