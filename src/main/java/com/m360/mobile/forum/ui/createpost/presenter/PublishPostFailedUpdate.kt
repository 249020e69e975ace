/*
 * Moves the draft into an error status built from a failed publish-post response, whose error the
 * presenter's uiModelMapper turns into its UI form.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.core.interactor.PublishPostInteractor
import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

/**
 * UiModel update that's called to indicate that the post could
 * not be published.
 */
internal class PublishPostFailedUpdate(
    private val presenter: CreatePostPresenter,
    private val response: PublishPostInteractor.Response,
) : (CreatePostUiModel.Content) -> CreatePostUiModel.Content {

    /**
     * response must be a Failure, since the cast throws ClassCastException for any other kind;
     * publishEnabled is left as it was.
     */
    override fun invoke(content: CreatePostUiModel.Content): CreatePostUiModel.Content =
        content.copy(
            status = CreatePostUiModel.Status.Error(presenter.uiModelMapper.mapError((response as PublishPostInteractor.Response.Failure).error)),
        )
}
