package com.m360.mobile.deeplink

import io.ktor.http.Url

class RegexResolver(
    private val regex: String,
    private val buildRoute: (Url) -> DeepLink.Route,
) : RouteResolver {

    override fun resolve(url: Url): DeepLink.Route? {
        // The whole encoded path must match, and the regex is recompiled on each call.
        return if (Regex(regex).matches(url.encodedPath)) buildRoute(url) else null
    }
}
