/*
 * Drives the course player screen by turning load results into screen states and one-off
 * navigation events. start stores the attempt context and launches a load. A successful load
 * publishes Content on uiModel and keeps the attempt id, the SCORM flag and any newer attempt
 * context. A failure publishes Error, while a redirect response is sent on navigation instead.
 * Choosing a language reuses those stored values to apply the language and then reload the course.
 */
package com.m360.mobile.player.course.ui

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.player.analytics.PlayerAnalytics
import com.m360.mobile.player.course.core.interactor.LoadCourseToPlayInteractor
import com.m360.mobile.player.course.core.interactor.UpdateLanguageInteractor
import com.m360.mobile.player.course.navigation.PlayerCourseNavigation
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.error.M360Error
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Delegating CoroutineScope to uiScope makes every launch here a child of that scope, so
 * cancelling it also stops pending loads and language updates.
 */
internal class CoursePresenter(
    uiScope: CoroutineScope,
    private val uiModelMapper: CourseUiModelMapper,
    private val courseToPlayLoader: LoadCourseToPlayInteractor,
    private val updateLanguageInteractor: UpdateLanguageInteractor,
    private val errorUiModelMapper: ErrorUiModelMapper,
    private val playerAnalytics: PlayerAnalytics,
) : CoroutineScope by uiScope {
    /**
     * lateinit: reading it before start throws UninitializedPropertyAccessException, so
     * onLanguageSelected must not run before start.
     */
    private lateinit var attemptContext: AttemptContext
    /**
     * Stays null until a load succeeds, and a success with no attempt resets it to null.
     */
    private var attemptId: Id<Attempt>? = null
    private var isScorm = false

    private val _uiModel: MutableStateFlow<CourseUiModel> = MutableStateFlow(CourseUiModel.Loading)
    val uiModel = KmpStateFlow(_uiModel)

    /**
     * With no replay or buffer, emit suspends until collectors take the event, and an event
     * emitted while nothing collects is dropped.
     */
    private val _navigation = MutableSharedFlow<PlayerCourseNavigation>()
    val navigation = KmpFlow(_navigation)

    fun start(attemptContext: AttemptContext) {
        this.attemptContext = attemptContext
        // Reset first so that a restart does not keep showing the previous course while the new
        // load runs.
        _uiModel.value = CourseUiModel.Loading
        launch {
            loadCourse(LoadCourseToPlayInteractor.Request(attemptContext))
        }
    }

    private suspend fun loadCourse(courseToPlayRequest: LoadCourseToPlayInteractor.Request) {
        when (val response = courseToPlayLoader.load(courseToPlayRequest)) {
            is LoadCourseToPlayInteractor.Response.Success -> {
                logAmplitudeEvent(response.course)
                attemptId = response.attempt?.id
                isScorm = response.course.isScorm
                // Stored before mapping so that mapToUiModel can fall back to the attempt's own
                // context when the response carries none.
                response.attempt?.context?.let { updatedContext ->
                    attemptContext = updatedContext
                }
                _uiModel.value = mapToUiModel(response)
            }

            is LoadCourseToPlayInteractor.Response.RedirectToSession -> {
                // Redirects leave uiModel as Loading, and the screen moves on only through
                // navigation.
                redirectToSession(response.sessionId)
            }

            is LoadCourseToPlayInteractor.Response.RedirectToPath -> {
                redirectToPath(
                    pathId = response.pathId.raw,
                    isMandatoryReplay = response.mandatoryReplay
                )
            }

            is LoadCourseToPlayInteractor.Response.Failure -> {
                _uiModel.value = mapToUiModel(response.error)
            }
        }
    }

    private suspend fun redirectToPath(pathId: String, isMandatoryReplay: Boolean) {
        _navigation.emit(
            PlayerCourseNavigation.RedirectToPath(
                pathId = pathId,
                isMandatoryReplay = isMandatoryReplay
            )
        )
    }

    private suspend fun redirectToSession(sessionId: String) {
        _navigation.emit(
            PlayerCourseNavigation.RedirectToSession(
                sessionId = sessionId,
            )
        )
    }

    private fun mapToUiModel(success: LoadCourseToPlayInteractor.Response.Success): CourseUiModel.Content {
        // The response's context wins; otherwise the field is used, which loadCourse may have just
        // set from the attempt.
        val attemptContext = success.attemptContext ?: attemptContext
        // isInOnlineSessionContext is true only when options exist and explicitly disallow offline
        // mode; null options give false.
        return uiModelMapper.getContentUiModel(
            course = success.course,
            courseStats = success.courseStats,
            author = success.author,
            attempt = success.attempt,
            attemptContext = attemptContext,
            attemptOptions = success.attemptOptions,
            isInOnlineSessionContext = success.attemptOptions?.isOfflineModeSupported == false,
            isCourseDownloadable = success.isCourseDownloadable,
            isCourseDownloaded = success.isCourseDownloaded,
        )
    }

    private fun mapToUiModel(error: M360Error): CourseUiModel.Error {
        // The two string keys choose the title and message shown when the failure is a network
        // error.
        val genericUiErrorModel = errorUiModelMapper.mapError(
            e = error,
            networkErrorTitleId = "error_network_title",
            networkErrorMessageId = "course_network_error_message",
        )
        return CourseUiModel.Error(genericUiErrorModel)
    }

    fun onLanguageSelected(language: String) = selectLanguage(language)

    private fun selectLanguage(language: String) {
        launch {
            // Loading is set inside the coroutine, so it appears when the coroutine starts. The
            // update uses attemptId and isScorm from the last success, or null and false if none
            // has happened yet.
            _uiModel.value = CourseUiModel.Loading
            updateLanguageInteractor.execute(
                UpdateLanguageInteractor.Request(
                    language,
                    attemptId,
                    isScorm,
                )
            )
            // Runs only after execute returns, so the reloaded content reflects the language just
            // applied, using the context kept from start or the last load.
            loadCourse(LoadCourseToPlayInteractor.Request(attemptContext))
        }
    }

    private fun logAmplitudeEvent(course: Course) {
        // Fired on every successful load, including reloads after a language change, always with a
        // null launchPoint.
        playerAnalytics.onPlayTraining(
            trainingId = course.id.raw,
            launchPoint = null,
        )
    }
}
