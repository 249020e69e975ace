/*
 * Loads one course element for a question screen and publishes it as UI state, plus a separate
 * stream of navigation events. The public start builds a request from the element id, type and
 * mode, then the private start sets Loading and fetches in the UI scope. A success records play
 * analytics when an attempt is present and is mapped to a UI model. A failure becomes an Error
 * model whose refresh action reruns the private start with the stored request. The public start
 * must run first, because refresh reads that request.
 */
package com.m360.mobile.player.courseelements.ui.bongo.question.presenter

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation
import com.m360.mobile.player.courseelements.ui.CourseElementContract
import com.m360.mobile.player.courseelements.ui.CourseElementErrorViewMapper
import com.m360.mobile.player.courseelements.ui.bongo.question.BongoQuestionUiModel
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

internal class BongoQuestionPresenter(
    uiScope: CoroutineScope,
    private val getCourseElement: GetCourseElementInteractor,
    private val uiModelMapper: BongoQuestionUiModelMapper,
    private val errorMapper: CourseElementErrorViewMapper,
    private val analytics: PlayerAnalytics,
) : CoroutineScope by uiScope {
    /**
     * Kept so that refresh repeats the same fetch; reading it before the public start throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var startRequest: GetCourseElementInteractor.Request
    private val _uiModel = MutableStateFlow<BongoQuestionUiModel>(BongoQuestionUiModel.Loading)
    val uiModel = KmpStateFlow(_uiModel)

    /**
     * With no replay or buffer, a Close emitted while nothing collects is dropped.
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
            isActive = mode.isActive
        )
        start()
    }

    private fun start() {
        // Reset on every run, so a refresh from the Error state shows Loading again until the new
        // response arrives.
        _uiModel.value = BongoQuestionUiModel.Loading
        launch {
            val response = getCourseElement.execute(startRequest)
            _uiModel.value = when (response) {
                is GetCourseElementInteractor.Response.Success -> {
                    // Analytics fires only for successes that carry an attempt.
                    response.attempt?.let {
                        analytics.onPlayActivity(it, response.courseElement)
                    }
                    uiModelMapper.map(response)
                }

                is GetCourseElementInteractor.Response.Failure -> mapError(
                    response.error.toStringRes(),
                    response.error.errorLevel
                )
            }
        }
    }

    private fun mapError(
        errorStringRes: String,
        errorLevel: ErrorLevel,
    ) = BongoQuestionUiModel.Error(
        placeholderContent = errorMapper.mapPlaceholder(
            errorStringRes = errorStringRes,
            errorLevel = errorLevel,
            closeAction = {
                launch { _navigation.emit(CourseElementNavigation.Close()) }
            },
            refreshAction = ::start
        )
    )
}
