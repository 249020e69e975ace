package com.m360.mobile.profile.ui

import com.m360.mobile.util.ui.Image

/**
 * The header of a profile: banner, portrait, name, job [title], social links and biography; each
 * optional part is null when the user did not fill it.
 */
data class UserHeaderUiModel(
    val bannerImage: Image,
    val portraitImage: Image,
    val name: String,
    val title: String?,
    val twitterUrl: String?,
    val linkedInUrl: String?,
    val biography: String?,
)
