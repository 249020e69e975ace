/*
 * Drives the description dialog of a question. start loads the linked media, publishes its Content
 * and, for downloadable media, downloads the file in the background. media and mediaFilePath are
 * set there and read by the later actions: opening the media in a viewer, marking it as
 * unopenable, and sharing the file. State goes through uiModel; navigation goes through two shared
 * flows with no replay, so an event emitted while nothing collects is lost.
 */
package com.m360.mobile.player.courseelements.ui.description.presenter

import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.interactor.GetMediaInteractor
import com.m360.mobile.media.core.interactor.LoadMediaInteractor
import com.m360.mobile.media.ui.navigation.GetMediaViewerNavigationInteractor
import com.m360.mobile.media.ui.navigation.MediaSharingNavigation
import com.m360.mobile.media.ui.navigation.MediaViewerNavigation
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionUiModel
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import com.m360.mobile.richtext.RichText
import com.m360.mobile.util.Either
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.getFileExtension
import com.m360.mobile.util.toId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Shows the description of a question and its linked media, opens and shares that media.
 */
class QuestionDescriptionPresenter(
    coroutineScope: CoroutineScope,
    private val questionDescriptionUiModelMapper: QuestionDescriptionUiModelMapper,
    private val loadMediaInteractor: LoadMediaInteractor,
    private val getMediaInteractor: GetMediaInteractor,
    private val getMediaViewerNavigationInteractor: GetMediaViewerNavigationInteractor,
    private val playerAnalytics: PlayerAnalytics,
) : CoroutineScope by coroutineScope {

    private val _uiModel = MutableStateFlow<QuestionDescriptionUiModel>(QuestionDescriptionUiModel.Loading)
    val uiModel: KmpStateFlow<QuestionDescriptionUiModel> = KmpStateFlow(_uiModel)

    private val _mediaViewerNavigation = MutableSharedFlow<MediaViewerNavigation>()
    val mediaViewerNavigation: KmpFlow<MediaViewerNavigation> = KmpFlow(_mediaViewerNavigation)

    private val _mediaSharingNavigation = MutableSharedFlow<MediaSharingNavigation>()
    val mediaSharingNavigation: KmpFlow<MediaSharingNavigation> = KmpFlow(_mediaSharingNavigation)

    private var media: Media? = null
    private var mediaFilePath: String? = null
    /**
     * Guards mediaFilePath between the download coroutine and onShareMedia, so a share started
     * while the path is being written waits for the write.
     */
    private val mediaFilePathLock = Mutex()

    fun start(description: RichText?, linkedMediaId: String?) {
        // Without a media id the content is set at once and never passes through Loading.
        if (linkedMediaId == null) {
            _uiModel.value = questionDescriptionUiModelMapper.map(description, null)
            return
        }
        _uiModel.value = QuestionDescriptionUiModel.Loading
        launch {
            // A failed media load still shows the description, as a Content with no media.
            when (val response = loadMediaInteractor.load(linkedMediaId.toId<Media>())) {
                is LoadMediaInteractor.Response.Success -> {
                    media = response.media
                    _uiModel.value = questionDescriptionUiModelMapper.map(description, response.media)
                    // The content is published before the download starts, so the media is shown
                    // while its file is still downloading.
                    downloadMedia(response.media)
                }
                is LoadMediaInteractor.Response.Failure ->
                    _uiModel.value = questionDescriptionUiModelMapper.map(description, null)
            }
        }
    }

    private fun downloadMedia(media: Media) {
        // Media that cannot be downloaded leave mediaFilePath null, so sharing them ends in the
        // MEDIA_NOT_DOWNLOADED error.
        if (!media.isDownloadableByUser) return
        launch {
            val result = getMediaInteractor.execute(GetMediaInteractor.Request(media.id))
            // A failed download stores null as well, so a later share reports the media as not
            // downloaded.
            mediaFilePathLock.withLock { mediaFilePath = (result as? Either.First)?.value }
        }
    }

    fun onOpenMedia() {
        // Does nothing until start has loaded the media successfully.
        val media = media ?: return
        // The loading flag only changes a Content that has a media preview; frames and thumbnails
        // stay as they are.
        _uiModel.value = questionDescriptionUiModelMapper.withMediaLoading(_uiModel.value, isLoading = true)
        launch {
            val response = getMediaViewerNavigationInteractor.get(GetMediaViewerNavigationInteractor.Request(media))
            (response as? GetMediaViewerNavigationInteractor.Response.Success)?.navigation?.let {
                _mediaViewerNavigation.emit(it)
            }
            // _uiModel.value is read again after the suspension, so changes made meanwhile are
            // kept. The loading flag is cleared whether or not a navigation was emitted.
            _uiModel.value = questionDescriptionUiModelMapper.withMediaStarted(_uiModel.value, response)
        }
    }

    fun onCannotOpenMedia() {
        _uiModel.value = questionDescriptionUiModelMapper.withMediaCannotOpen(_uiModel.value)
    }

    /**
     * Without a downloaded file, the error state tells the view to say the media is not ready; the
     * content comes back right after so the sheet keeps showing it.
     */
    fun onShareMedia(): Job = launch {
        mediaFilePathLock.withLock {
            val path = mediaFilePath
            if (path == null) {
                val content = _uiModel.value
                _uiModel.value = QuestionDescriptionUiModel.Error(QuestionDescriptionUiModel.Error.Type.MEDIA_NOT_DOWNLOADED)
                // yield gives collectors a chance to see the error state before the content is
                // restored. Without it the two writes to the state flow could be conflated and the
                // error never seen.
                yield()
                _uiModel.value = content
            } else {
                _mediaSharingNavigation.emit(MediaSharingNavigation(path))
                // The analytics event follows the emit, so it is logged once the sharing
                // navigation has been emitted, including when no collector was there to receive
                // it.
                media?.let { playerAnalytics.onMediaDownload(it.id, path.getFileExtension()) }
            }
        }
    }
}
