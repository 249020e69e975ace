package com.m360.mobile.util.navigation

/**
 * Destinations outside the app screens.
 */
sealed class ExternalNavigation : Navigation() {
    /**
     * A web page, opened in the browser.
     */
    data class Url(val url: String) : ExternalNavigation()

    /**
     * A file to download and save under [fileName].
     */
    data class Download(val url: String, val fileName: String) : ExternalNavigation()

    /**
     * An app deep link, given by its [path] (for instance "/catalog").
     */
    data class DeepLink(val path: String) : ExternalNavigation()
}
