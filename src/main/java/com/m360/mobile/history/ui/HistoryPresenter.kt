/*
 * Exposes the screen state as a state flow and navigation as a shared flow. start and onRefresh
 * each launch a load in the presenter's scope; start accepts data up to a day old, refresh only up
 * to three seconds. The result of a load replaces whatever state is current at that moment.
 * Selecting a training emits the matching navigation.
 */
package com.m360.mobile.history.ui

import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.design.TrainingId
import com.m360.mobile.design.TrainingType
import com.m360.mobile.history.core.interactor.GetTrainingHistoryInteractor
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.navigation.Navigation
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Drives the training history screen: the completed trainings, and opening one of them.
 */
internal class HistoryPresenter(
    scope: CoroutineScope,
    private val getTrainingHistoryInteractor: GetTrainingHistoryInteractor,
    private val uiModelMapper: HistoryUiModelMapper,
) : CoroutineScope by scope {

    /**
     * Starts as Loading, so a collector sees Loading even before start.
     */
    private val _uiModel = MutableStateFlow<HistoryUiModel>(HistoryUiModel.Loading)
    val uiModel: KmpStateFlow<HistoryUiModel> = KmpStateFlow(_uiModel)

    /**
     * The flow has no replay, so a navigation emitted while nothing collects is not delivered
     * later.
     */
    private val _navigation = MutableSharedFlow<Navigation>()
    val navigation: KmpFlow<Navigation> = KmpFlow(_navigation)

    fun start() {
        _uiModel.value = HistoryUiModel.Loading
        // Data cached within the last day is accepted when the screen is first shown.
        launch { load(1.days) }
    }

    /**
     * Shown content stays while it reloads; any other state goes back to Loading.
     */
    fun onRefresh() {
        // e.g. Content(items) becomes Content(items, isRefreshing = true), while Error, Empty or
        // Loading becomes Loading.
        _uiModel.value = (_uiModel.value as? HistoryUiModel.Content)?.copy(isRefreshing = true) ?: HistoryUiModel.Loading
        // A three-second freshness asks for nearly current data.
        launch { load(3.seconds) }
    }

    private suspend fun load(freshness: Duration) {
        // Every response replaces the state; the mapper builds Content with the default
        // isRefreshing false, which ends the refresh.
        _uiModel.value = when (val response = getTrainingHistoryInteractor.execute(freshness)) {
            GetTrainingHistoryInteractor.Response.Empty -> HistoryUiModel.Empty
            is GetTrainingHistoryInteractor.Response.Success -> uiModelMapper.map(response)
            is GetTrainingHistoryInteractor.Response.Failure -> HistoryUiModel.Error(uiModelMapper.map(response.error))
        }
    }

    fun onTrainingSelected(trainingId: TrainingId) {
        // Each training type maps to its own navigation and keeps the same id.
        val navigation: Navigation = when (trainingId.type) {
            TrainingType.COURSE -> CourseNavigation.FreeCourse(courseId = trainingId.id)
            TrainingType.PROGRAM -> ProgramNavigation.Session(sessionId = trainingId.id)
            TrainingType.PATH -> PathNavigation.Path(pathId = trainingId.id)
        }
        // emit may suspend until collectors take the value, so it runs in a launched coroutine.
        launch { _navigation.emit(navigation) }
    }
}
