/*
 * Replaces the message's mentions and records whether any mention is disabled, as one content
 * transform.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

private class MentionEnablingContentUpdate(
    private val newMentions: List<CreatePostUiModel.Mention>,
    private val hasDisabledMention: Boolean,
    private val presenter: CreatePostPresenter,
) : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    /**
     * The whole mention list is replaced, not merged, and the disabled status is rebuilt from the
     * flag.
     */
    override fun invoke(initialContent: CreatePostUiModel.Content) = initialContent.copy(
        message = initialContent.message.copy(
            mentions = newMentions,
        ),
        disabledMentionStatus = CreatePostUiModel.DisabledMentionStatus(hasDisabledMention),
    )
}
