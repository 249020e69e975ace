/*
 * Content transform that puts the given mention suggestions on the screen, replacing any shown
 * before.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

private class ShowSuggestionsTransform(
    private val mentionSuggestions: List<CreatePostUiModel.MentionSuggestion>
) : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {
    override fun invoke(initialContent: CreatePostUiModel.Content) =
        initialContent.copy(mentionSuggestions = mentionSuggestions)
}
