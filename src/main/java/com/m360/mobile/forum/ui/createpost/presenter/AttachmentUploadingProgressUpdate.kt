/*
 * Sets the upload progress on the draft's current attachment, producing the next Content state
 * with every other field unchanged.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.design.AttachmentUiModel
import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

internal class AttachmentUploadingProgressUpdate(
    private val progress: Int,
) : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    /**
     * With no attachment set, the ?. keeps attachment null, so progress arriving then changes
     * nothing.
     */
    override fun invoke(content: CreatePostUiModel.Content): CreatePostUiModel.Content =
        content.copy(
            attachment = content.attachment?.copy(
                uploadProgress = progress,
            )
        )
}
