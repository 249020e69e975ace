/*
 * Loads the data the create-post screen needs and moves the presenter's UI state from Loading to
 * either the initialized screen or an error. When loading fails, the presenter scope is cancelled.
 */
package com.m360.mobile.forum.ui.createpost.presenter

import com.m360.mobile.forum.core.entity.PostCollectionType
import com.m360.mobile.forum.core.interactor.LoadCreatePostInteractor
import com.m360.mobile.forum.ui.createpost.model.CreatePostParams
import com.m360.mobile.forum.ui.createpost.model.CreatePostUiModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

private suspend fun CreatePostPresenter.loadCreatePost(initialParameters: CreatePostParams, presenterScope: CoroutineScope) {
    // The target id is only passed on when the post targets a group
    val request = LoadCreatePostInteractor.Request(initialParameters.collectionType, initialParameters.collectionType.takeIf { it == PostCollectionType.Groups } ?.let { initialParameters.targetId })
    // Loading is shown before the suspending load, so the screen never keeps stale content while
    // it waits.
    _uiModel.value = CreatePostUiModel.Loading
    val response = createPostLoader.load(request)
    when (response) {
        is LoadCreatePostInteractor.Response.Success -> {
            // Initializes the presenter with both the request that was sent and the loaded
            // response.
            init(request, response)
        }

        is LoadCreatePostInteractor.Response.Failure -> {
            // The error state is set before the scope is cancelled, so it is already in place when
            // the presenter's coroutines stop.
            _uiModel.value = uiModelMapper.mapError(response.error)
            // Cancelling stops all further work in the presenter scope after a failed load.
            presenterScope.cancel()
        }
    }
}
