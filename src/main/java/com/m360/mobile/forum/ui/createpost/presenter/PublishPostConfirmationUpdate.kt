package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.core.interactor.PublishPostInteractor
import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

/**
 * UiModel update that's called to indicate that a confirmation
 * is required for the publication to proceed.
 */
internal class PublishPostConfirmationUpdate(
    private val presenter: CreatePostPresenter,
    private val response: PublishPostInteractor.Response,
) : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    /**
     * Builds the prompts a NeedsConfirmation response asks for; the cast throws for any other
     * response type.
     */
    override fun invoke(content: CreatePostUiModel.Content): CreatePostUiModel.Content {
        // The unpin prompt appears only when the previous pinned post must be unpinned; a null
        // group name shows as empty.
        val confirmation = if ((response as PublishPostInteractor.Response.NeedsConfirmation).unpinPreviousPost) {
            CreatePostUiModel.PinReplacementPrompt(
                groupName = presenter.contentUiModel.groupName.orEmpty(),
            )
        } else {
            null
        }
        // A null count means no bulk message prompt; both prompts may be shown at once.
        val bulkMessagePrompt = response.bulkMessageCount?.let {
            CreatePostUiModel.BulkMessagePrompt(
                mentionCount = it,
            )
        }

        return content.copy(
            pinReplacementPrompt = confirmation,
            bulkMessagePrompt = bulkMessagePrompt,
        )
    }
}
