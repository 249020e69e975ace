/*
 * Turns a LinkedIn share request into an external view intent, recording an analytics event before
 * the link opens. navigate picks the handler by request type. A Url request logs the share with
 * true and opens the url it carries. An AppDownload request logs with false and opens the Play
 * Store page for the LinkedIn Android app. Both paths end in openLink, which starts an ACTION_VIEW
 * intent from the held Activity.
 */
package com.m360.android.certificate.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.m360.mobile.certificate.navigation.LinkedInShareNavigation
import com.m360.mobile.certificate.navigation.LinkedInShareNavigator
import com.m360.mobile.certificate.ui.CertificateAnalytics

class AndroidLinkedInShareNavigator(
    private val context: Activity,
    private val analytics: CertificateAnalytics
) : LinkedInShareNavigator {

    override fun navigate(shareNavigation: LinkedInShareNavigation) {
        when (shareNavigation) {
            is LinkedInShareNavigation.Url -> handleLinkedInLink(shareNavigation)
            is LinkedInShareNavigation.AppDownload -> handleLinkedInAppDownload(shareNavigation)
        }
    }

    private fun handleLinkedInAppDownload(shareNavigation: LinkedInShareNavigation.AppDownload) {
        // The event is recorded before openLink runs, so it is logged even if starting the
        // activity then fails.
        analytics.onLinkedInShare(false, shareNavigation.userId, shareNavigation.pathId)
        openLink("https://play.google.com/store/apps/details?id=com.linkedin.android")
    }

    private fun handleLinkedInLink(shareNavigation: LinkedInShareNavigation.Url) {
        analytics.onLinkedInShare(true, shareNavigation.userId, shareNavigation.pathId)
        openLink(shareNavigation.url)
    }

    private fun openLink(url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        context.startActivity(intent)
    }
}
