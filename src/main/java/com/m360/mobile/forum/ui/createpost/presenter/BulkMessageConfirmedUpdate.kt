/*
 * Dismisses only the bulk-message prompt; any pin-replacement prompt stays in the state, so that
 * confirmation can still be answered.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

internal object BulkMessageConfirmedUpdate : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    override fun invoke(content: CreatePostUiModel.Content): CreatePostUiModel.Content =
        content.copy(
            bulkMessagePrompt = null,
        )
}
