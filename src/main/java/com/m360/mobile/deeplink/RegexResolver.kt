/*
 * Maps a url to a route only when its whole encoded path matches the pattern.
 */
package com.m360.mobile.deeplink

import io.ktor.http.Url

class RegexResolver(
    private val pattern: String,
    private val resolve: (Url) -> DeepLink.Route?,
) : RouteResolver {

    override fun resolve(url: Url): DeepLink.Route? {
        // The regex is compiled again on each call.
        return if (Regex(pattern).matches(url.encodedPath)) resolve.invoke(url) else null
    }
}
