package com.m360.mobile.deeplink.urlredirecter

import io.ktor.http.Url

/**
 * Whether the url is a click-tracking link of an e-mail, which only redirects to the real link.
 */
val Url.isTrackClick: Boolean
    get() = encodedPath.startsWith("/ls/click") ||
        TRACK_CLICK_HOST_PREFIXES.any { host.startsWith(it) }

private val TRACK_CLICK_HOST_PREFIXES = listOf("click.", "track.", "links.")

/**
 * Parses the text as a url; null when it is not one (no scheme, or malformed).
 */
fun String.toUrlOrNull(): Url? = try {
    takeIf { it.contains(':') }?.let(::Url)
} catch (e: Exception) {
    null
}
