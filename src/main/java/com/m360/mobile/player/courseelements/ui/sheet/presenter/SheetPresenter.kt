/*
 * Drives a course sheet screen: loads the element, publishes a UI model through a state flow, and
 * sends one-off navigation events through two shared flows. The public start stores the request,
 * and the private start runs it; the error placeholder's refresh action reruns that same request.
 * A successful load also starts background fetches of the sheet PDF and the attached media, whose
 * file paths later back the share actions. Each path is written by its download coroutine and read
 * by its share handler under its own mutex.
 */
package com.m360.mobile.player.courseelements.ui.sheet.presenter

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.interactor.GetMediaInteractor
import com.m360.mobile.media.ui.navigation.GetMediaViewerNavigationInteractor
import com.m360.mobile.media.ui.navigation.MediaViewerNavigation
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.core.interactor.GetSheetPdfInteractor
import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.sheet.SheetUiModel
import com.m360.mobile.player.courseelements.ui.toStringRes
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.getFileExtension
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Every launch runs in the delegated uiScope, so cancelling that scope stops loading, downloads
 * and pending emissions together.
 */
internal class SheetPresenter(
    uiScope: CoroutineScope,
    private val uiModelMapper: SheetUiModelMapper,
    private val errorMapper: CourseElementErrorViewMapper,
    private val getCourseElement: GetCourseElementInteractor,
    private val getSheetPdfInteractor: GetSheetPdfInteractor,
    private val getMediaInteractor: GetMediaInteractor,
    private val analytics: PlayerAnalytics,
    private val getMediaViewerNavigationInteractor: GetMediaViewerNavigationInteractor,
) : CoroutineScope by uiScope {

    /**
     * Set only by the public start; calling onNext or refreshing before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var courseElementId: Id<CourseElement>
    private lateinit var startRequest: GetCourseElementInteractor.Request
    /**
     * Assigned only on a successful load, so onOpenMedia does nothing until one has completed.
     */
    private var media: Media? = null
    private var pdfFilePath: String? = null
    /**
     * Serializes the write from the PDF download against the read in onSharePdf.
     */
    private val pdfFilePathMutex = Mutex()
    private var mediaFilePath: String? = null
    private val mediaFilePathMutex = Mutex()

    private val _uiModel = MutableStateFlow<SheetUiModel>(SheetUiModel.Loading)
    val uiModel = KmpStateFlow(_uiModel)

    private val _navigation = MutableSharedFlow<CourseElementNavigation>()
    val navigation = KmpFlow(_navigation)

    private val _mediaViewerNavigation = MutableSharedFlow<MediaViewerNavigation>()
    val mediaViewerNavigation = KmpFlow(_mediaViewerNavigation)

    fun start(
        elementId: Id<CourseElement>,
        elementType: CourseElement.Type,
        mode: CourseElementContract.Mode,
    ) {
        // The request is kept so the refresh action can rerun the same load without arguments.
        courseElementId = elementId
        startRequest =
            GetCourseElementInteractor.Request(
                elementId = elementId,
                elementType = elementType,
                attemptId = mode.attemptId,
                mode.isActive,
            )
        start()
    }

    private fun start() {
        // Each run, including a refresh, shows Loading first and replaces the error placeholder.
        _uiModel.value = SheetUiModel.Loading
        launch {
            val response = getCourseElement.execute(startRequest)
            val uiModel = when (response) {
                is GetCourseElementInteractor.Response.Success -> {
                    // The downloads launch their own coroutines, so the UI model is published
                    // without waiting for them.
                    uiModelMapper.map(response).also {
                        downloadSheetPdf(response)
                        response.media?.let { downloadMedia(media = it) }
                        response.attempt?.let {
                            analytics.onPlayActivity(attempt = it, courseElement = response.courseElement)
                        }
                        // Assigned after downloadMedia, which is given the media directly rather
                        // than reading this field.
                        media = response.media
                    }
                }

                is GetCourseElementInteractor.Response.Failure ->
                    mapError(
                        errorStringRes = response.error.toStringRes(),
                        errorLevel = response.error.errorLevel,
                    )
            }
            _uiModel.value = uiModel
        }
    }

    /**
     * Close must be emitted from a coroutine because emit suspends, while refresh simply calls
     * start again.
     */
    private fun mapError(errorStringRes: String, errorLevel: ErrorLevel): SheetUiModel.Error {
        return SheetUiModel.Error(
            placeholderContent = errorMapper.mapPlaceholder(
                errorStringRes = errorStringRes,
                errorLevel = errorLevel,
                closeAction = {
                    launch { _navigation.emit(CourseElementNavigation.Close()) }
                },
                refreshAction = {
                    start()
                },
            ),
        )
    }

    private fun downloadSheetPdf(response: GetCourseElementInteractor.Response.Success) {
        // Any element that is not a Sheet skips the PDF download.
        val sheet = response.courseElement as? CourseElement.Sheet ?: return
        // A null attempt makes the comparison null == false, which is false, so the PDF downloads
        // only when an attempt exists and is explicitly online.
        val isDownloadable = sheet.isDownloadable && (response.attempt?.isOffline == false)
        // The attempt's course id wins; with no attempt context, the sheet's own
        // createdForCourseId is used, and if both are null nothing is downloaded.
        val courseId = response.attempt?.context?.courseId?.raw ?: sheet.createdForCourseId
        if (isDownloadable && courseId != null) {
            val request = GetSheetPdfInteractor.Request(
                courseId = Id(courseId),
                sheetId = sheet.id,
                fileName = sheet.title ?: sheet.id.raw,
            )
            launch {
                when (val result = getSheetPdfInteractor.execute(request = request)) {
                    is Either.First ->
                        pdfFilePathMutex.withLock {
                            pdfFilePath = result.value.filePath
                        }

                    is Either.Second ->
                        pdfFilePathMutex.withLock {
                            // A failure clears any earlier path, so sharing then reports the file
                            // as not downloaded.
                            pdfFilePath = null
                        }
                }
            }
        }
    }

    private fun downloadMedia(media: Media) {
        // Media the user may not download never gets a local path, so onShareMedia will report it
        // as not downloaded.
        if (!media.isDownloadableByUser) return
        launch {
            val request = GetMediaInteractor.Request(mediaId = media.id)
            when (val result = getMediaInteractor.execute(request)) {
                is Either.First ->
                    mediaFilePathMutex.withLock {
                        mediaFilePath = result.value
                    }

                is Either.Second ->
                    mediaFilePathMutex.withLock {
                        mediaFilePath = null
                    }
            }
        }
    }

    fun onOpenMedia() {
        val media = this.media ?: return
        // The loading flag is set synchronously, before the navigation lookup starts.
        _uiModel.value = uiModelMapper.withMediaLoading(_uiModel.value, isLoading = true)
        launch {
            val response =
                getMediaViewerNavigationInteractor.get(
                    request = GetMediaViewerNavigationInteractor.Request(media),
                )
            if (response is GetMediaViewerNavigationInteractor.Response.Success) {
                // A viewer event is emitted only for a Success response that carries a non-null
                // navigation.
                response.navigation?.let { _mediaViewerNavigation.emit(it) }
            }
            // Runs for every response, failures included, so the mapper receives the response and
            // updates the loading state from it.
            _uiModel.value = uiModelMapper.withMediaStarted(_uiModel.value, response)
        }
    }

    fun onCannotOpenMedia() {
        _uiModel.value = uiModelMapper.withMediaCannotOpen(_uiModel.value)
    }

    /**
     * Holding the lock while emitting means a PDF download that finishes meanwhile waits until
     * this share decision is made.
     */
    fun onSharePdf() {
        launch {
            pdfFilePathMutex.withLock {
                if (pdfFilePath == null) {
                    // The true argument marks the missing file as the PDF; onShareMedia passes
                    // false.
                    _navigation.emit(CourseElementNavigation.MediaIsNotDownloaded(true))
                } else {
                    _navigation.emit(CourseElementNavigation.ShareMedia(pdfFilePath!!, isPdf = true))
                    analytics.onSheetDownload()
                }
            }
        }
    }

    fun onShareMedia() {
        launch {
            mediaFilePathMutex.withLock {
                if (mediaFilePath == null) {
                    _navigation.emit(CourseElementNavigation.MediaIsNotDownloaded(false))
                } else {
                    _navigation.emit(CourseElementNavigation.ShareMedia(mediaFilePath!!, false))
                    // Analytics records the media id and the extension of the downloaded file's
                    // path.
                    media?.let { analytics.onMediaDownload(it.id, mediaFilePath!!.getFileExtension()) }
                }
            }
        }
    }

    fun onNext() {
        launch {
            // Emits the raw id of the element given to start.
            _navigation.emit(CourseElementNavigation.Next(courseElementId.raw))
        }
    }
}
