/*
 * Forwards each upload status from the upload flow to the matching presenter callback, so upload
 * progress and results reach the screen.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.media.core.interactor.UploadInteractor

import kotlinx.coroutines.flow.FlowCollector

internal class UploadStatusCollector(private val presenter: CreatePostPresenter) : FlowCollector<UploadInteractor.Status> {
    /**
     * The first matching branch wins. Any status that matches none of the branches is ignored.
     */
    override suspend fun emit(it: UploadInteractor.Status) {
        when {
            it is UploadInteractor.Status.Success -> presenter.onAttachmentUploaded(it.mediaId)
            // Once the upload is finished but still processing, progress is reported as 100.
            it == UploadInteractor.Status.UploadedAndProcessing -> presenter.onAttachmentUploading(100)
            it is UploadInteractor.Status.Uploading -> presenter.onAttachmentUploading(it.progress)
            it is UploadInteractor.Status.Failure -> presenter.onAttachmentUploadFailed()
        }
    }
}
