/*
 * Clears both the bulk-message and pin-replacement prompts, so cancelling either confirmation
 * dismisses both; confirming clears only one.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

internal object BulkMessageCancelledUpdate : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    override fun invoke(content: CreatePostUiModel.Content): CreatePostUiModel.Content =
        content.copy(
            bulkMessagePrompt = null,
            pinReplacementPrompt = null,
        )
}
