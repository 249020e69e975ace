package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

/**
 * UiModel update that's called to indicate that the server
 * is processing the post publication.
 */
internal object PublishPostStartedUpdate : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    /**
     * Clears any earlier error and unpin prompt, and blocks republishing while the request runs.
     */
    override fun invoke(content: CreatePostUiModel.Content): CreatePostUiModel.Content =
        content.copy(
            permissionError = null,
            pinReplacementPrompt = null,
            publishEnabled = false,
            status = CreatePostUiModel.Status.Posting,
        )
}
