/*
 * Replaces the draft message with the one supplied and refreshes publishEnabled from the presenter
 * in the same step.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

internal class MessageChangedUpdate(
    private val message: CreatePostUiModel.Message,
    private val presenter: CreatePostPresenter,
) : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    /**
     * isPublishEnabled gets no argument, so its answer comes from the presenter, not from the
     * message passed to this update.
     */
    override fun invoke(content: CreatePostUiModel.Content): CreatePostUiModel.Content =
        content.copy(
            message = message,
            publishEnabled = presenter.isPublishEnabled(),
        )
}
