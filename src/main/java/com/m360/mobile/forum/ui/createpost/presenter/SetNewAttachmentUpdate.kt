package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.design.AttachmentUiModel
import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

/**
 * UiModel update that's called to set a new attachment and
 * refresh whether publishing is enabled.
 */
internal class SetNewAttachmentUpdate(
    private val attachment: AttachmentUiModel,
    private val presenter: CreatePostPresenter,
) : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    /**
     * Publish state is read from the presenter, not derived from this attachment.
     */
    override fun invoke(content: CreatePostUiModel.Content): CreatePostUiModel.Content =
        content.copy(
            attachment = attachment,
            publishEnabled = presenter.isPublishEnabled(),
        )
}
