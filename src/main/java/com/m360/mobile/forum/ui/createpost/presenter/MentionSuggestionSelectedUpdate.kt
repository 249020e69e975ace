/*
 * Turns a picked suggestion into a mention on the message and closes the suggestion list, both in
 * one state step.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

internal class MentionSuggestionSelectedUpdate(
    private val suggestion: CreatePostUiModel.MentionSuggestion,
) : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    override fun invoke(content: CreatePostUiModel.Content): CreatePostUiModel.Content {
        val mention = suggestion.toMention()
        // Builds a new mentions collection rather than changing the old one; only the mentions
        // change, and the message text is not edited here.
        val newMentions = content.message.mentions + mention

        return content.copy(
            message = content.message.copy(
                mentions = newMentions,
            ),
            mentionSuggestions = null,
        )
    }
}
