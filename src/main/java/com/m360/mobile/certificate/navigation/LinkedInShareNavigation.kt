/*
 * Targets for LinkedIn sharing: an app download or a given url, each carrying user and path ids.
 */
package com.m360.mobile.certificate.navigation

import com.m360.mobile.util.navigation.Navigation

sealed class LinkedInShareNavigation : Navigation() {
    data class AppDownload(val userId: String, val pathId: String) : LinkedInShareNavigation()
    data class Url(val url: String, val userId: String, val pathId: String) : LinkedInShareNavigation()
}
