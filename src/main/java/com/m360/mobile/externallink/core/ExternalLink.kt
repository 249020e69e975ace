package com.m360.mobile.externallink.core

/**
 * A link the user's company offers on the profile: its [title], the [url] it opens and the name of
 * its [icon].
 */
data class ExternalLink(
    val title: String,
    val url: String,
    val icon: String,
)
