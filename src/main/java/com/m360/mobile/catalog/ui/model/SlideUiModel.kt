package com.m360.mobile.catalog.ui.model

import com.m360.mobile.media.core.entity.MediaContent

/**
 * Holds one slide: a title, its media content and an optional URL.
 */
data class SlideUiModel(
    val title: String, val mediaContent: MediaContent, val url: String?
)
