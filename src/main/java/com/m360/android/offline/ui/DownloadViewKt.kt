/*
 * Converts a DownloadState into the DownloadView model, with UNKNOWN treated like NOT_DOWNLOADABLE
 * so the view is hidden.
 */
@file:JvmName("DownloadViewKt")

package com.m360.android.offline.ui

import com.m360.mobile.offline.core.entity.DownloadState

fun DownloadState.toUiModel(
    downloadedMessage: String,
    isCancellable: Boolean = true,
    error: String? = null
) = when (this) {
    DownloadState.UNKNOWN,
    DownloadState.NOT_DOWNLOADABLE -> DownloadView.UiModel.NotDownloadable

    DownloadState.DOWNLOADABLE -> DownloadView.UiModel.Downloadable

    DownloadState.DOWNLOADED -> DownloadView.UiModel.Downloaded(
        downloadedMessage
    )

    // Downloads are cancellable unless the caller passes false.
    DownloadState.DOWNLOADING -> DownloadView.UiModel.Downloading(isCancellable)

    DownloadState.ERROR_WHILE_DOWNLOADING -> DownloadView.UiModel.Error(error)
}
