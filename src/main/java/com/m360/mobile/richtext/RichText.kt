package com.m360.mobile.richtext

/**
 * An HTML text to display; relative links resolve against [baseUrl], and images of that host are
 * requested with [token].
 */
data class RichText(
    val baseUrl: String,
    val html: String,
    val token: String?,
)
