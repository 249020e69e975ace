package com.m360.mobile.deeplink

import io.ktor.http.Url

/**
 * Turns the urls of a link (the received one, then any redirects) into a DeepLink: the last url is
 * matched against every resolver in order, unless its domain is not one the app handles.
 */
class DeepLinkResolver(
    private val deepLinkRejecter: DeepLinkRejecter,
    private val resolvers: List<RouteResolver>,
) {

    fun resolve(urls: List<Url>): DeepLink {
        val url = urls.last()
        val route = if (isInternal(url)) {
            resolvers.firstNotNullOfOrNull { resolver ->
                // A resolver whose pattern matched but whose url lacks a part counts as no match.
                try {
                    resolver.resolve(url)
                } catch (e: Exception) {
                    null
                }
            }
        } else {
            null
        }
        return DeepLink(urls = urls, route = route)
    }

    /**
     * Whether the url belongs to the platform (an accepted domain) rather than to another site.
     */
    fun isInternal(url: Url): Boolean = !deepLinkRejecter.shouldReject(url)
}
