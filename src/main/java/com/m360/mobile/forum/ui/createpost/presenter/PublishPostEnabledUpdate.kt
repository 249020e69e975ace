package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

/**
 * UiModel update that's called to indicate that a post may be
 * published.
 */
internal object PublishPostEnabledUpdate : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    /**
     * Clears the in-progress flag together with enabling, so the two never both show.
     */
    override fun invoke(content: CreatePostUiModel.Content): CreatePostUiModel.Content =
        content.copy(
            publishEnabled = true,
            status = CreatePostUiModel.Status.Nothing,
        )
}
