/*
 * Drives the course end screen. start() loads the end element in the injected UI scope and turns
 * the interactor's response into a loading, content or error state, while onClose() and onRetry()
 * emit navigation events. Closing reads the current state, so its next step exists only after
 * content has loaded.
 */
package com.m360.mobile.player.courseelements.ui.end.presenter

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.player.courseelements.core.interactor.LoadCourseEndElementInteractor
import com.m360.mobile.player.courseelements.navigation.CourseElementNavigation
import com.m360.mobile.player.courseelements.ui.end.CourseEndUiModel
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CourseEndPresenter(
    uiScope: CoroutineScope,
    private val uiModelMapper: CourseEndUiModelMapper,
    private val errorUiModelMapper: ErrorUiModelMapper,
    private val loadCourseEndElement: LoadCourseEndElementInteractor,
) : CoroutineScope by uiScope {
  private val _uiModel = MutableStateFlow<CourseEndUiModel>(CourseEndUiModel.Loading)
  val uiModel: KmpStateFlow<CourseEndUiModel> = KmpStateFlow(_uiModel)

  /**
   * Created with no replay, so a navigation event emitted while nothing collects is dropped rather
   * than kept for a later collector.
   */
  private val _navigation = MutableSharedFlow<CourseElementNavigation>()
  val navigation: KmpFlow<CourseElementNavigation> = KmpFlow(_navigation)

  fun start() {
    // Reset to Loading first so that a repeated start() clears an earlier error or content.
    _uiModel.value = CourseEndUiModel.Loading
    launch {
      val response = loadCourseEndElement.load()
      _uiModel.value = when (response) {
        is LoadCourseEndElementInteractor.Response.Success -> uiModelMapper.map(response)
        is LoadCourseEndElementInteractor.Response.Loading -> CourseEndUiModel.Loading
        is LoadCourseEndElementInteractor.Response.Failure -> CourseEndUiModel.Error(
          errorUiModelMapper.mapError(response.error),
        )
      }
    }
  }

  fun onClose(): Job = launch {
    // Null while the state is Loading or Error, so closing then carries no next step.
    val nextStep = (_uiModel.value as? CourseEndUiModel.Content)?.nextStep
    _navigation.emit(CourseElementNavigation.Close(nextStep))
  }

  fun onRetry(): Job = launch {
    _navigation.emit(CourseElementNavigation.Retry)
  }
}
