/*
 * Drives a course screen's offline download UI and opens the course player. start() stores the
 * course id, subscribes a callback to the download center and pushes the current state to the
 * view, so it must run before the other methods. Later state changes arrive either through that
 * callback or through onDownloadCourse. onDownloadCourse shows Downloading, runs the download on
 * the IO dispatcher and, on any failure response, deletes the course's offline data and shows an
 * error message. Whether a download can be cancelled depends on whether the course appears in any
 * cached shared-mode content.
 */
package com.m360.android.navigation.course.presenter

import com.m360.android.navigation.course.CourseFragmentContract
import com.m360.android.offline.download.AndroidDownloadCenter
import com.m360.android.offline.download.core.CourseDownloadInteractor
import com.m360.android.offline.download.core.CourseDownloadInteractor.Response
import com.m360.android.offline.download.utils.DownloadCallback
import com.m360.android.offline.sync.core.interactor.DeleteOfflineCourseInteractor
import com.m360.android.offline.ui.DownloadView
import com.m360.android.offline.ui.DownloadView.UiModel.Downloadable
import com.m360.android.offline.ui.DownloadView.UiModel.Downloaded
import com.m360.android.offline.ui.DownloadView.UiModel.Downloading
import com.m360.android.offline.ui.DownloadView.UiModel.Error
import com.m360.android.offline.ui.toUiModel
import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.design.CourseElementUiModel
import com.m360.mobile.offline.analytics.OnOfflineCourseDownloadEvent
import com.m360.mobile.offline.core.entity.DownloadState.DOWNLOADED
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.logFailure
import com.m360.mobile.util.ui.Strings
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CourseFragmentPresenter @Inject constructor(
    private val view: CourseFragmentContract.View,
    uiScope: CoroutineScope,
    private val courseDownloader: CourseDownloadInteractor,
    private val offlineCourseDeleter: DeleteOfflineCourseInteractor,
    private val downloadCenter: AndroidDownloadCenter,
    private val analytics: AnalyticsManager,
    private val sharedModeRepository: SharedModeRepository
) : CourseFragmentContract.Presenter, CoroutineScope by uiScope {

    /**
     * Assigned only in start(); a method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var courseId: String

    /**
     * Each callback ignores the id it receives and maps the event straight to a UI model for this
     * presenter's course.
     */
    private val downloadCenterCallback = object : DownloadCallback {
        override fun started(id: String) = setDownloadState(Downloading(isDownloadCancelable()))

        override fun error(e: Exception?, id: String) = setDownloadState(Error(getDownloadError()))

        // The downloaded label matches the refresh in updateDownloadState.
        override fun finished(id: String) = setDownloadState(Downloaded(Strings.get("course_downloaded")))

        override fun cancel(id: String) = setDownloadState(Downloadable)

        private fun setDownloadState(downloadState: DownloadView.UiModel) {
            // View updates are launched on the delegated UI scope rather than run on the thread
            // that invoked the callback.
            launch { view.setDownloadState(downloadState) }
        }
    }

    override fun start(courseId: Id<Course>) {
        this.courseId = courseId.raw
        downloadCenter.subscribe(this.courseId, downloadCenterCallback)
        // The state is read once at subscription, so a download that is already running or
        // finished shows up before any callback fires.
        updateDownloadState()
    }

    private fun updateDownloadState() {
        val model = downloadCenter
            .getCourseDownloadState(courseId)
            .toUiModel(
                Strings.get("course_downloaded"),
                isDownloadCancelable(),
                getDownloadError()
            )
        view.setDownloadState(model)
    }

    override fun onStartCourse() {
        // Only DOWNLOADED selects offline mode; a course that is still downloading or in error
        // opens the player online.
        val isInOfflineMode = downloadCenter.getCourseDownloadState(courseId) == DOWNLOADED
        view.showPlayer(isInOfflineMode)
    }

    override fun onElementSelected(uiModel: CourseElementUiModel) {
        val isInOfflineMode = downloadCenter.getCourseDownloadState(courseId) == DOWNLOADED
        view.showPlayer(isInOfflineMode, uiModel.id)
    }

    override fun onDownloadCourse() {
        launch {
            view.setDownloadState(Downloading(true))
            // The download runs on the IO dispatcher, and the response is handled back in the UI
            // scope.
            val response = withContext(Dispatchers.IO) { courseDownloader.download(courseId) }
            when (response) {
                // On success, only an analytics event is logged here; no new view state is set.
                Response.Success -> {
                    val event = OnOfflineCourseDownloadEvent(false)
                    analytics.logEvent(event)
                }

                Response.Failure,
                Response.CourseInProgram,
                Response.CourseInPath,
                Response.NotEnoughSpace -> {
                    handleDownloadError(response)
                }
            }
        }
    }

    private suspend fun handleDownloadError(errorResponse: Response) {
        // Offline data for the course is removed before the error is shown, and the delete result
        // is ignored.
        offlineCourseDeleter.tryDelete(courseId)
        view.setDownloadState(Error(getDownloadError(errorResponse)))
    }

    override fun onCancelCourseDownload() {
        // Any throwable from cancelling is wrapped and logged instead of propagating, and no view
        // state is set here.
        val outcome = try {
            downloadCenter.cancelCourseDownload(courseId)
            Success(Unit)
        } catch (e: Throwable) {
            Failure(e)
        }
        outcome.logFailure()
    }

    private fun isDownloadCancelable(): Boolean {
        // A failed read of cached contents counts as an empty list, which makes the download not
        // cancelable.
        val contents = when (val cached = sharedModeRepository.getAllCachedContents()) {
            is Either.First -> cached.value
            is Either.Second -> emptyList()
        }
        // For example, if a cached content lists this course id in allCourseIds, the result is
        // true.
        return contents.any { it.allCourseIds.contains(courseId) }
    }

    override fun onDeleteCourse() {
        launch {
            // Program or path dependencies and shared content block deletion with specific
            // messages; a plain failure shows an Error with a null message.
            val response = offlineCourseDeleter.tryDelete(courseId)
            val model =
                when (response) {
                    is DeleteOfflineCourseInteractor.Response.Success -> Downloadable
                    is DeleteOfflineCourseInteractor.Response.IsDependency ->
                        Error(Strings.get("delete_forbidden_if_course_in_program_or_path"))

                    is DeleteOfflineCourseInteractor.Response.IsSharedContent ->
                        Error(Strings.get("delete_forbidden_if_shared"))

                    is DeleteOfflineCourseInteractor.Response.Failure ->
                        Error(null)
                }
            view.setDownloadState(model)
        }
    }

    private fun getDownloadError(): String {
        return Strings.get("error_occured_while_downloading_course")
    }

    /**
     * require throws IllegalArgumentException for Success. Otherwise Failure gives the generic
     * message and NotEnoughSpace gives the storage message. CourseInProgram gives the program
     * message, and every other response, such as CourseInPath, falls to the linear-path message.
     */
    private fun getDownloadError(errorResponse: Response) = Strings.get(
        require(errorResponse != Response.Success) { "Download succeeded" }.run {
            if (errorResponse == Response.Failure) "error_occured_while_downloading_course"
            else if (errorResponse == Response.NotEnoughSpace) "error_storage_insufficient_message"
            else if (errorResponse == Response.CourseInProgram) "alert_download_forbidden_if_in_program"
            else "alert_download_forbidden_if_in_linear_path"
        }
    )
}
