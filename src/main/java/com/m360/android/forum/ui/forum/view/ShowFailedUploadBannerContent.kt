/*
 * Composable content that shows the fragment's animated banner with the given upload error;
 * closing it calls the presenter's onRemoveAttachment, retrying calls onRetryAttachmentUpload.
 */
package com.m360.android.forum.ui.forum.view

import androidx.compose.runtime.Composable

class ShowFailedUploadBannerContent(
    private val fragment: ForumFragment,
    private val uploadError: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        fragment.animatedBanner(
            uploadError = uploadError,
            onClose = { fragment.presenter.onRemoveAttachment() },
            onRetry = { fragment.presenter.onRetryAttachmentUpload() },
        )
    }
}
