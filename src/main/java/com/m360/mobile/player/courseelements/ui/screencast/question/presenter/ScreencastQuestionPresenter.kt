/*
 * Loads one screencast question course element and publishes it as a state flow of loading,
 * content or error UI models, with a separate flow for navigation events. The public start builds
 * and stores a request from the element id, type and mode, then hands over to the private start.
 * That sets Loading and launches the interactor call in the UI scope. On success it maps the
 * response; on failure it builds an error placeholder whose refresh reruns the stored request and
 * whose close emits a Close navigation event.
 */
package com.m360.mobile.player.courseelements.ui.screencast.question.presenter

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.screencast.question.ScreencastQuestionUiModel
import com.m360.mobile.player.courseelements.ui.toStringRes
import com.m360.mobile.player.courseplayer.core.boundary.PlayerAnalytics
import com.m360.mobile.player.courseplayer.core.entity.ErrorLevel
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class ScreencastQuestionPresenter(
    uiScope: CoroutineScope,
    private val getCourseElement: GetCourseElementInteractor,
    private val uiModelMapper: ScreencastQuestionUiModelMapper,
    private val errorMapper: CourseElementErrorViewMapper,
    private val analytics: PlayerAnalytics,
) : CoroutineScope by uiScope {

    /**
     * Set only by the public start and reused by every refresh, so the private start must not run
     * before it, or reading this throws UninitializedPropertyAccessException.
     */
    private lateinit var startRequest: GetCourseElementInteractor.Request

    private val _uiModel = MutableStateFlow<ScreencastQuestionUiModel>(ScreencastQuestionUiModel.Loading)
    val uiModel = KmpStateFlow(_uiModel)

    /**
     * Built with default settings, so there is no replay: a Close emitted while nothing collects
     * is lost rather than delivered later.
     */
    private val _navigation = MutableSharedFlow<CourseElementNavigation>()
    val navigation = KmpFlow(_navigation)

    fun start(
        elementId: Id<CourseElement>,
        elementType: CourseElement.Type,
        mode: CourseElementContract.Mode,
    ) {
        startRequest = GetCourseElementInteractor.Request(
            elementId = elementId,
            elementType = elementType,
            attemptId = mode.attemptId,
            isActive = mode.isActive,
        )
        start()
    }

    private fun start() {
        // Resetting to Loading first means a refresh from the error placeholder shows the loading
        // state again until the new result arrives.
        _uiModel.value = ScreencastQuestionUiModel.Loading
        launch {
            _uiModel.value = when (val response = getCourseElement.execute(startRequest)) {
                is GetCourseElementInteractor.Response.Success -> {
                    // Play analytics are reported only when the response carries an attempt;
                    // success without one just maps the content.
                    response.attempt?.let { attempt ->
                        analytics.onPlayActivity(attempt, response.courseElement)
                    }
                    uiModelMapper.map(response)
                }

                is GetCourseElementInteractor.Response.Failure -> mapError(
                    errorStringRes = response.error.toStringRes(),
                    errorLevel = response.error.errorLevel,
                )
            }
        }
    }

    private fun mapError(errorStringRes: String, errorLevel: ErrorLevel) =
        ScreencastQuestionUiModel.Error(
            errorMapper.mapPlaceholder(
                errorStringRes = errorStringRes,
                errorLevel = errorLevel,
                closeAction = { launch { _navigation.emit(CourseElementNavigation.Close()) } },
                refreshAction = { start() },
            )
        )
}
