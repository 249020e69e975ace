/*
 * Forwards each DownloadState that a flow emits to the path description presenter, so collecting a
 * download-state flow with this object drives the presenter's updates.
 */
package com.m360.android.path.ui.description.view

import com.m360.mobile.offline.core.entity.DownloadState
import com.m360.mobile.path.ui.description.presenter.PathDescriptionPresenter

import kotlinx.coroutines.flow.FlowCollector

internal class DownloadStateCollector(private val presenter: PathDescriptionPresenter) :
    FlowCollector<DownloadState> {
    override suspend fun emit(value: DownloadState) {
        presenter.onDownloadStateUpdated(value)
    }
}
