/*
 * Shows the certificate-unavailable banner through animatedBanner, passing its visibility and a
 * callback.
 */
package com.m360.android.path.ui.description.view

import androidx.compose.runtime.Composable

import kotlinx.coroutines.Job

@Composable
internal fun PathDescriptionActivity.CertificateNotAvailableBanner(
    isVisible: Boolean,
    hideBannerJob: Job?,
) = animatedBanner(
    isVisible,
    {
        // A null job is skipped, and the job is cancelled before the presenter is notified.
        hideBannerJob?.cancel()
        presenter.onCertificateNotAvailableMessageShown()
    },
)
