/*
 * Presents a list of media previews. start publishes one loading row per id, loads every id
 * concurrently in the UI scope, and once all loads finish replaces the rows with the mapped
 * responses in the same order. Loaded medias are kept in a map by id so onMediaSelected can open
 * the viewer; selections made before loading completes, or for ids whose load failed, find nothing
 * and do nothing.
 */
package com.m360.android.media.ui.mediapreview.presenter

import com.m360.android.media.ui.mediapreview.view.MediaPreviewContract
import com.m360.android.media.ui.navigator.MediaViewerStarter
import com.m360.mobile.design.Colors
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaPreview
import com.m360.mobile.media.core.interactor.LoadMediaInteractor
import com.m360.mobile.media.ui.image.NoImageThumbnailImage
import com.m360.mobile.media.ui.mediapreview.presenter.MediaPreviewUiModelMapper
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MediaPreviewListPresenter(
    uiScope: CoroutineScope,
    private val loadMediaProvider: LoadMediaInteractor,
    private val mediaNavigator: MediaViewerStarter,
    private val mapper: MediaPreviewUiModelMapper,
    private val showsShareMediaButton: Boolean
) : MediaPreviewContract.Presenter, CoroutineScope by uiScope {

    private var medias = mapOf<Id<Media>, Media>()
    private val _uiModel = MutableStateFlow(emptyList<MediaPreview>())

    val uiModel: StateFlow<List<MediaPreview>> = _uiModel

    /**
     * Calling start again launches a new round of loads, and each round overwrites medias and the
     * list when it completes.
     */
    override fun start(mediaIds: List<String>) {
        // load placeholder
        _uiModel.value = mediaIds.map { mapLoading() }

        // load items
        val deferred = mediaIds.map { id -> async { loadMediaProvider.load(id.toId()) } }
            .toTypedArray()
        launch {
            deferred.collectLoaded()
        }
    }

    override fun onMediaSelected(mediaId: String) {
        medias[mediaId.toId()]?.let {
            launch {
                mediaNavigator.start(it)
            }
        }
    }

    // Waits for all loads, then keeps the loaded medias and publishes their previews
    private suspend fun Array<Deferred<LoadMediaInteractor.Response>>.collectLoaded() {
        // awaitAll waits for every load and rethrows the first failure, in which case neither
        // medias nor the list is updated.
        val responses = awaitAll(*this)
        medias = responses
            .mapNotNull { (it as? LoadMediaInteractor.Response.Success)?.media }
            .associateBy { it.id }
        // Failed responses are still mapped here, so the list keeps one entry per requested id
        // even though medias holds only successes.
        _uiModel.value = responses.map { mapper.map(it, showsShareMediaButton) }
    }

    /**
     * Every loading row shares the same Id("loading").
     */
    private fun mapLoading(): MediaPreview =
        MediaPreview(
            Id("loading"),
            NoImageThumbnailImage(Colors.onBackgroundSilver),
            "",
            true,
            false,
            null
        )
}
