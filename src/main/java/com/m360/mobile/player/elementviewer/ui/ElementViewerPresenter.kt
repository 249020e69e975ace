/*
 * Previews one course element outside any attempt. start resets the state to Loading, fetches the
 * element in the presenter's coroutine scope, then publishes either its content or Error through
 * uiModel. Each call to start launches its own fetch, so calling it again retries.
 */
package com.m360.mobile.player.elementviewer.ui

import com.m360.mobile.player.courseelements.core.interactor.GetCourseElementInteractor
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.toId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Loads the course element previewed outside any attempt (no answer can be given).
 */
class ElementViewerPresenter(
    coroutineScope: CoroutineScope,
    private val getCourseElementInteractor: GetCourseElementInteractor,
) : CoroutineScope by coroutineScope {

    private val _uiModel = MutableStateFlow<ElementViewerUiModel>(ElementViewerUiModel.Loading)
    val uiModel: KmpStateFlow<ElementViewerUiModel> = KmpStateFlow(_uiModel)

    fun start(params: ElementViewerUiModel.Params) {
        // The state is reset before launching, so a retry after Error shows Loading while the new
        // request runs.
        _uiModel.value = ElementViewerUiModel.Loading
        launch {
            // The request has no attempt and is not active, since the element is previewed outside
            // any attempt.
            val response = getCourseElementInteractor.execute(
                GetCourseElementInteractor.Request(
                    elementId = params.elementId.toId(),
                    elementType = params.elementType,
                    attemptId = null,
                    isActive = false,
                ),
            )
            _uiModel.value = when (response) {
                is GetCourseElementInteractor.Response.Success -> ElementViewerUiModel.Content(response.courseElement)
                else -> ElementViewerUiModel.Error
            }
        }
    }
}
