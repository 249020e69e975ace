/*
 * Marks a reply as posting and disables publish; unlike PublishPostStartedUpdate it leaves
 * permissionError and pinReplacementPrompt as they are.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

internal object PublishReplyStartedUpdate : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    override fun invoke(content: CreatePostUiModel.Content): CreatePostUiModel.Content =
        content.copy(
            publishEnabled = false,
            status = CreatePostUiModel.Status.Posting,
        )
}
