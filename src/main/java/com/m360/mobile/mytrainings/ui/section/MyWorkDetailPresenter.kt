/*
 * Presents one section of My Work. A start or a refresh publishes a loading state and fetches the
 * whole list through GetMyWorkInteractor. Each training still shown as loading is then fetched in
 * parallel and swapped into the list when it arrives. The screen lives in one StateFlow, and
 * navigation to a course, program session or path goes out on a shared flow. start must run first:
 * refreshes and mapped content read the section id it stores.
 */
package com.m360.mobile.mytrainings.ui.section

import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.design.TrainingId
import com.m360.mobile.design.TrainingType
import com.m360.mobile.mytrainings.core.entity.MyWork
import com.m360.mobile.mytrainings.core.entity.MyWorkSectionId
import com.m360.mobile.mytrainings.core.interactor.GetMyWorkInteractor
import com.m360.mobile.mytrainings.core.interactor.LoadTrainingInteractor
import com.m360.mobile.mytrainings.core.interactor.helper.RefreshMode
import com.m360.mobile.mytrainings.ui.MyWorkItemUiModel
import com.m360.mobile.mytrainings.ui.MyWorkItemUiModelMapper
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.navigation.HomeTab
import com.m360.mobile.util.navigation.Navigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Drives the screen listing every training of one My Work section. Works as MyWorkPresenter:
 * the list comes with placeholders, then each training is loaded on its own.
 */
internal class MyWorkDetailPresenter(
    private val scope: CoroutineScope,
    private val getMyWorkInteractor: GetMyWorkInteractor,
    private val loadTrainingInteractor: LoadTrainingInteractor,
    private val uiModelMapper: MyWorkDetailUiModelMapper,
    private val itemUiModelMapper: MyWorkItemUiModelMapper,
) : CoroutineScope by scope {
    /**
     * Assigned is only a default, so the initial state can be built before start sets the real
     * section.
     */
    private var sectionId: MyWorkSectionId = MyWorkSectionId.Assigned

    /**
     * Holds the whole screen; item results change it through update, so concurrent item loads
     * don't overwrite each other's changes.
     */
    private val _uiModel = MutableStateFlow<MyWorkDetailUiModel>(uiModelMapper.mapLoading(sectionId, false))
    val uiModel: KmpStateFlow<MyWorkDetailUiModel> = KmpStateFlow(_uiModel)

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped.
     */
    private val _navigation = MutableSharedFlow<Navigation>()
    val navigation: KmpFlow<Navigation> = KmpFlow(_navigation)

    fun start(sectionId: MyWorkSectionId) {
        this.sectionId = sectionId
        // Resetting to loading first keeps a previous section's content from showing while the new
        // one loads.
        _uiModel.value = uiModelMapper.mapLoading(sectionId, isRefreshing = false)
        launch { load(RefreshMode.Online) }
    }

    fun onRefresh() {
        // Keeps the list's loading state but flags the refresh, then forces a network reload.
        _uiModel.value = uiModelMapper.mapLoading(sectionId, isRefreshing = true)
        launch { load(RefreshMode.OnlineForceRefresh) }
    }

    /**
     * A failed online load falls back once to the offline content; only a failed offline load
     * shows the error.
     */
    private suspend fun load(refreshMode: RefreshMode) {
        // An Online or OnlineForceRefresh failure recurses once with Offline, and an Offline
        // failure maps to the error state, so the recursion is at most one level deep.
        when (val response = getMyWorkInteractor.execute(refreshMode)) {
            is GetMyWorkInteractor.Response.Success -> {
                val content = uiModelMapper.map(refreshMode, sectionId, response)
                _uiModel.value = content
                // Each placeholder loads with the same refresh mode as the list, so after an
                // offline fallback the items are read offline too.
                content.trainings.filterIsInstance<MyWorkItemUiModel.Loading>().forEach {
                    launchItemLoading(it.trainingId, refreshMode)
                }
            }

            is GetMyWorkInteractor.Response.Failure -> when (refreshMode) {
                RefreshMode.Offline -> _uiModel.value = uiModelMapper.map(sectionId, response.error)
                else -> load(RefreshMode.Offline)
            }
        }
    }

    /**
     * Runs on IO in the presenter's scope and is never awaited; a response other than Success
     * changes nothing, so that item keeps its placeholder.
     */
    private fun launchItemLoading(trainingId: MyWork.TrainingId, refreshMode: RefreshMode) = async(Dispatchers.IO) {
        val response = loadTrainingInteractor(
            LoadTrainingInteractor.Request(
                trainingId = trainingId,
                refreshMode = refreshMode,
            ),
        )
        if (response is LoadTrainingInteractor.Response.Success) {
            // The state flow is touched only after switching back to Main.
            withContext(Dispatchers.Main) { updateItem(trainingId, response) }
        }
    }

    private fun updateItem(trainingId: MyWork.TrainingId, training: LoadTrainingInteractor.Response.Success) {
        // If the screen is no longer Content, for example reset to loading by a refresh, the
        // result is dropped. Otherwise only a Loading item with this id is replaced, and items
        // already loaded stay as they are.
        _uiModel.update { screen ->
            if (screen is MyWorkDetailUiModel.Content) {
                screen.copy(
                    trainings = screen.trainings.map { item ->
                        if (item is MyWorkItemUiModel.Loading && item.trainingId == trainingId) {
                            itemUiModelMapper.mapTraining(training)
                        } else {
                            item
                        }
                    },
                )
            } else {
                screen
            }
        }
    }

    fun onTrainingSelected(trainingId: TrainingId) {
        // The when has no else, so every TrainingType must map to a navigation; each one opens
        // from the My Work tab.
        val navigation: Navigation = when (trainingId.type) {
            TrainingType.COURSE -> CourseNavigation.FreeCourse(
                courseId = trainingId.id,
                fromTab = HomeTab.MyWork,
            )

            TrainingType.PROGRAM -> ProgramNavigation.Session(
                sessionId = trainingId.id,
                fromTab = HomeTab.MyWork,
            )

            TrainingType.PATH -> PathNavigation.Path(
                pathId = trainingId.id,
                fromTab = HomeTab.MyWork,
            )
        }
        // Launched because emit is a suspending call.
        launch { _navigation.emit(navigation) }
    }
}
