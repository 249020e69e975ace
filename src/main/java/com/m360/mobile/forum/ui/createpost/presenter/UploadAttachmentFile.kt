package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.ui.createpost.model.Attachment
import com.m360.mobile.media.core.entity.MediaSource
import com.m360.mobile.media.core.entity.MediaToUpload
import com.m360.mobile.media.core.interactor.UploadInteractor

/**
 * Requires a selected group: the upload source is that group's collection, and an unset group id
 * throws.
 */
private suspend fun CreatePostPresenter.uploadAttachmentFile(attachment: Attachment) {
    val toUpload = MediaToUpload.fromFile(attachment.filePath)
    val source = MediaSource(selectedGroupId.raw, MediaSource.Collection.Group)
    val language = getMediaLanguage()
    val request = UploadInteractor.Request(toUpload, source, language)
    // Suspends until the upload flow completes, forwarding each status to the presenter.
    uploader.upload(request).collect(UploadStatusCollector(this))
}
