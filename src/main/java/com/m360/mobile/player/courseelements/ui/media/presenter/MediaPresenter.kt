/*
 * Loads one media course element and exposes its state to the screen as a state flow, with one-off
 * navigation events sent through two shared flows. The public start stores the request, then the
 * private start fetches the element, maps success or failure into the UI model, records play
 * analytics and, for downloadable media, fetches the file in a separate coroutine. The stored file
 * path is written by that download and read by onShareMedia, both under one mutex. Every coroutine
 * runs in the injected UI scope, so cancelling that scope stops them all.
 */
package com.m360.mobile.player.courseelements.ui.media.presenter

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.interactor.GetMediaInteractor
import com.m360.mobile.media.ui.navigation.GetMediaViewerNavigationInteractor
import com.m360.mobile.media.ui.navigation.MediaViewerNavigation
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.media.MediaUiModel
import com.m360.mobile.player.courseelements.ui.toStringRes
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.getFileExtension

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Suppress("LongParameterList")
class MediaPresenter(
    uiScope: CoroutineScope,
    private val uiModelMapper: MediaUiModelMapper,
    private val errorMapper: CourseElementErrorViewMapper,
    private val getCourseElement: GetCourseElementInteractor,
    private val getMediaInteractor: GetMediaInteractor,
    private val analytics: PlayerAnalytics,
    private val getMediaViewerNavigationInteractor: GetMediaViewerNavigationInteractor,
) : CoroutineScope by uiScope {

    /**
     * Kept so the refresh action of the error placeholder can repeat the exact same load; it is
     * only assigned by the public start, which must run first.
     */
    private lateinit var startRequest: GetCourseElementInteractor.Request
    private val _uiModel = MutableStateFlow<MediaUiModel>(MediaUiModel.Loading)

    val uiModel: KmpStateFlow<MediaUiModel> = KmpStateFlow(_uiModel)
    private val _navigation = MutableSharedFlow<CourseElementNavigation>()
    val navigation: KmpFlow<CourseElementNavigation> = KmpFlow(_navigation)
    private val _mediaViewerNavigation = MutableSharedFlow<MediaViewerNavigation>()
    val mediaViewerNavigation: KmpFlow<MediaViewerNavigation> = KmpFlow(_mediaViewerNavigation)

    private lateinit var courseElementId: Id<CourseElement>
    /**
     * Set only after a successful load, so onOpenMedia does nothing and share analytics are
     * skipped until then.
     */
    private var media: Media? = null

    // Guards mediaFilePath between the download and the share action.
    private var mediaFilePath: String? = null
    private val mediaFilePathLock = Mutex()

    /**
     * Must be called before onNext, which reads the lateinit courseElementId and would throw if it
     * were still unassigned.
     */
    fun start(
        elementId: Id<CourseElement>,
        elementType: CourseElement.Type,
        mode: CourseElementContract.Mode,
    ) {
        this.courseElementId = elementId
        this.startRequest = GetCourseElementInteractor.Request(
            elementId,
            elementType,
            attemptId = mode.attemptId,
            isActive = mode.isActive,
        )
        start()
    }

    private fun start() {
        // Reset synchronously so a refresh from the error screen shows loading again before the
        // fetch completes.
        _uiModel.value = MediaUiModel.Loading
        launch {
            val response = getCourseElement.execute(startRequest)
            // A response that is neither Success nor Failure leaves the UI model at Loading.
            if (response is GetCourseElementInteractor.Response.Success) {
                _uiModel.value = uiModelMapper.map(response)
                response.attempt?.let { attempt ->
                    analytics.onPlayActivity(attempt, response.courseElement)
                }
                media = response.media
                // The download is launched on its own, so content shows before the file exists;
                // sharing in that window reports the media as not downloaded.
                downloadMedia(response.media)
            } else if (response is GetCourseElementInteractor.Response.Failure) {
                _uiModel.value = mapError(
                    errorStringRes = response.error.toStringRes(),
                    errorLevel = response.error.errorLevel,
                )
            }
        }
    }

    private fun downloadMedia(media: Media?) {
        // For null or non-downloadable media no download starts and mediaFilePath keeps its
        // current value.
        if (media?.isDownloadableByUser == true) {
            launch {
                val result = getMediaInteractor.execute(GetMediaInteractor.Request(media.id))
                // A Second result clears the path and a First result stores its value, each under
                // the lock so a concurrent share sees either the old or the new value.
                if (result is Either.Second) {
                    mediaFilePathLock.withLock { mediaFilePath = null }
                }
                if (result is Either.First) {
                    val path = result.value
                    mediaFilePathLock.withLock { mediaFilePath = path }
                }
            }
        }
    }

    private fun mapError(
        errorStringRes: String,
        errorLevel: ErrorLevel,
    ): MediaUiModel.Error {
        val placeholder = errorMapper.mapPlaceholder(
            errorStringRes = errorStringRes,
            errorLevel = errorLevel,
            closeAction = {
                launch {
                    _navigation.emit(CourseElementNavigation.Close())
                }
            },
            refreshAction = {
                start()
            },
        )
        return MediaUiModel.Error(placeholder)
    }

    fun onOpenMedia() {
        media?.let {
            // The loading flag is applied before the viewer lookup starts, so the screen reacts at
            // once.
            _uiModel.value = uiModelMapper.withMediaLoading(
                uiModel = _uiModel.value,
                isLoading = true,
            )
            launch {
                val response = getMediaViewerNavigationInteractor
                    .get(GetMediaViewerNavigationInteractor.Request(it))
                (response as? GetMediaViewerNavigationInteractor.Response.Success)?.navigation?.let { navigation ->
                    _mediaViewerNavigation.emit(navigation)
                }
                _uiModel.value = uiModelMapper.withMediaStarted(
                    uiModel = _uiModel.value,
                    response = response,
                )
            }
        }
    }

    fun onShareMedia(): Job = launch {
        // The lock is held across the read and the emit, so a download finishing meanwhile waits
        // until this share event has been sent.
        mediaFilePathLock.withLock {
            val path = mediaFilePath
            if (path == null) {
                _navigation.emit(CourseElementNavigation.MediaIsNotDownloaded(false))
            } else {
                _navigation.emit(CourseElementNavigation.ShareMedia(path, false))
                // Analytics are recorded only for a path actually shared and only when the loaded
                // media is known.
                media?.let { analytics.onMediaDownload(it.id, path.getFileExtension()) }
            }
        }
    }

    fun onNext(): Job = launch {
        // Sends the raw value of the id stored by the public start.
        _navigation.emit(CourseElementNavigation.Next(courseElementId.raw))
    }
}
