package com.m360.mobile.deeplink

import io.ktor.http.Url

/**
 * Recognises the urls of one kind of route; null when the url is not one of them.
 */
interface RouteResolver {
    fun resolve(url: Url): DeepLink.Route?
}
