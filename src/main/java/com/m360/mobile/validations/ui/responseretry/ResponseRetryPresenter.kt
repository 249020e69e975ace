/*
 * Loads one question course element and exposes its loading, content or error state as a StateFlow
 * for the UI to observe. Start resets the state to Loading, then launches a fetch in the given UI
 * scope, and the fetch replaces the state with Content on success or Error on failure.
 */
package com.m360.mobile.validations.ui.responseretry

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.util.Id
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ResponseRetryPresenter(
    uiScope: CoroutineScope,
    internal val getCourseElementInteractor: GetCourseElementInteractor,
) : CoroutineScope by uiScope {

    /**
     * Starts as Loading, so collectors see Loading even before start is called.
     */
    internal val _uiModel = MutableStateFlow<UiModel>(UiModel.Loading)
    val uiModel: StateFlow<UiModel> = _uiModel

    /**
     * Calling start again resets the state to Loading and launches a new fetch without cancelling
     * earlier ones, so whichever fetch finishes last sets the state.
     */
    fun start(elementId: Id<CourseElement>) {
        _uiModel.value = UiModel.Loading
        launch {
            val response = getCourseElementInteractor.execute(
                GetCourseElementInteractor.Request(
                    elementId,
                    CourseElement.Type.QUESTION,
                    null,
                    true,
                    true,
                ),
            )
            when (response) {
                is GetCourseElementInteractor.Response.Success -> _uiModel.value = UiModel.Content(response.courseElement)
                is GetCourseElementInteractor.Response.Failure -> _uiModel.value = UiModel.Error
            }
        }
    }

    sealed class UiModel {

        object Loading : UiModel()

        data class Content(
            val courseElement: CourseElement,
        ) : UiModel()

        object Error : UiModel()
    }
}
