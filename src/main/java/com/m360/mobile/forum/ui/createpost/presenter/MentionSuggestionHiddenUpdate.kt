/*
 * Closes the mention suggestion list by setting it to null; the message text and its existing
 * mentions are left unchanged.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

internal object MentionSuggestionHiddenUpdate : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    override fun invoke(content: CreatePostUiModel.Content): CreatePostUiModel.Content =
        content.copy(
            mentionSuggestions = null,
        )
}
