/*
 * Clears both the pin-replacement and bulk-message prompts, the same as
 * BulkMessageCancelledUpdate, so cancelling either dialog dismisses both.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

internal object PinReplacementCancelledUpdate : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    override fun invoke(content: CreatePostUiModel.Content): CreatePostUiModel.Content =
        content.copy(
            bulkMessagePrompt = null,
            pinReplacementPrompt = null,
        )
}
