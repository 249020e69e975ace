/*
 * Drives the "my work" screen: it loads the list of trainings through an interactor, maps it into
 * a UI state flow, then fills in each placeholder item with its own background load. start and
 * onRefresh reset the state to Loading and launch loadWorkspace. A failed online load falls back
 * to an offline load, and an offline failure becomes an Error state. Once Content is set, each
 * item still in Loading gets an async job whose success replaces that item in the shared state.
 * User selections become Navigation values emitted on a shared flow.
 */
package com.m360.mobile.mytrainings.ui

import com.m360.mobile.catalog.core.interactor.CheckHasCatalogInteractor
import com.m360.mobile.course.navigation.CourseNavigation
import com.m360.mobile.design.TrainingId
import com.m360.mobile.design.TrainingType
import com.m360.mobile.home.navigation.HomeNavigation
import com.m360.mobile.mytrainings.core.entity.MyWork
import com.m360.mobile.mytrainings.core.entity.MyWorkSectionId
import com.m360.mobile.mytrainings.core.interactor.GetMyWorkInteractor
import com.m360.mobile.mytrainings.core.interactor.LoadTrainingInteractor
import com.m360.mobile.mytrainings.core.interactor.helper.RefreshMode
import com.m360.mobile.mytrainings.navigation.MyWorkNavigation
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.program.navigation.ProgramNavigation
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.navigation.HomeTab
import com.m360.mobile.util.navigation.Navigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The class delegates CoroutineScope to the injected scope, so every launch and async below runs
 * in that scope and is cancelled with it.
 */
internal class MyWorkPresenter(
    private val scope: CoroutineScope,
    private val getMyWorkInteractor: GetMyWorkInteractor,
    private val loadTrainingInteractor: LoadTrainingInteractor,
    private val checkHasCatalogInteractor: CheckHasCatalogInteractor,
    private val uiModelMapper: MyWorkUiModelMapper,
    private val itemUiModelMapper: MyWorkItemUiModelMapper,
) : CoroutineScope by scope {
    /**
     * The Boolean in Loading separates a pull-to-refresh reload (true, from onRefresh) from a
     * first load (false, from start).
     */
    private val _uiModel = MutableStateFlow<MyWorkUiModel>(MyWorkUiModel.Loading(false))
    val uiModel: KmpStateFlow<MyWorkUiModel> = KmpStateFlow(_uiModel)

    /**
     * With no replay or buffer, emit suspends until collectors take the event, and an event
     * emitted while nothing collects is dropped.
     */
    private val _navigation = MutableSharedFlow<Navigation>()
    val navigation: KmpFlow<Navigation> = KmpFlow(_navigation)

    fun start() {
        _uiModel.value = MyWorkUiModel.Loading(false)
        launch { loadWorkspace(RefreshMode.Online) }
    }

    fun onRefresh() {
        // The shown sections are captured before the state switches to Loading, because the
        // Content value is gone after that. The value is null when the screen was not showing
        // Content, and it is handed to the mapper with the new response.
        val currentContent = (_uiModel.value as? MyWorkUiModel.Content)?.trainingSections
        _uiModel.value = MyWorkUiModel.Loading(true)
        launch {
            loadWorkspace(
                refreshMode = RefreshMode.OnlineForceRefresh,
                currentContent = currentContent
            )
        }
    }

    private suspend fun loadWorkspace(
        refreshMode: RefreshMode,
        currentContent: List<TrainingSectionUiModel>? = null
    ) {
        // Only an Offline failure produces Error; any other mode retries once as Offline, so the
        // recursion is at most one level deep.
        when (val response = getMyWorkInteractor.execute(refreshMode)) {
            is GetMyWorkInteractor.Response.Success -> {
                _uiModel.value = handleSuccess(
                    refreshMode = refreshMode,
                    response = response,
                    currentContent = currentContent
                )
            }

            is GetMyWorkInteractor.Response.Failure -> when (refreshMode) {
                RefreshMode.Offline -> _uiModel.value =
                    MyWorkUiModel.Error(uiModelMapper.map(response.error))

                else -> loadWorkspace(RefreshMode.Offline)
            }
        }
        // This reads back the state just written, so item loads start only when the result was
        // Content, not Empty or Error.
        _uiModel.value.let { uiState ->
            if (uiState is MyWorkUiModel.Content) {
                launchItemsLoading(uiState, refreshMode)
            }
        }
    }

    private suspend fun handleSuccess(
        refreshMode: RefreshMode,
        response: GetMyWorkInteractor.Response.Success,
        currentContent: List<TrainingSectionUiModel>?
    ): MyWorkUiModel =
        if (response.myWork.isEmpty) {
            getEmptyUiModel(refreshMode.isOffline)
        } else {
            uiModelMapper.map(refreshMode, response, currentContent)
        }

    private suspend fun getEmptyUiModel(isOffline: Boolean): MyWorkUiModel.Empty {
        // Without an answer about the catalog, assume there is one
        val hasCatalog = when (val response = checkHasCatalogInteractor.check()) {
            is CheckHasCatalogInteractor.Response.Success -> response.hasCatalog
            CheckHasCatalogInteractor.Response.Failure -> true
        }
        return MyWorkUiModel.Empty(hasCatalog, isOffline)
    }

    private fun launchItemsLoading(
        state: MyWorkUiModel.Content,
        refreshMode: RefreshMode
    ) {
        // Only items still in Loading are fetched. For example, a section holding three items, one
        // of them already mapped, launches two jobs.
        state.trainingSections.forEach { trainingSection ->
            trainingSection.items.filterIsInstance<MyWorkItemUiModel.Loading>()
                .forEach { itemState ->
                    launchItemLoading(itemState.trainingId, refreshMode)
                }
        }
    }

    /**
     * The work runs on the IO dispatcher, and callers never await the returned Deferred, so items
     * load independently. A Failure is ignored, which leaves that item in Loading.
     */
    private fun launchItemLoading(
        trainingId: MyWork.TrainingId,
        refreshMode: RefreshMode
    ): Deferred<Unit> = async(Dispatchers.IO) {
        val request = LoadTrainingInteractor.Request(
            trainingId = trainingId,
            refreshMode = refreshMode
        )
        val response = loadTrainingInteractor(request)
        when (response) {
            is LoadTrainingInteractor.Response.Success -> {
                // The state is updated on the main dispatcher
                withContext(Dispatchers.Main) {
                    updateItem(trainingId, response)
                }
            }

            is LoadTrainingInteractor.Response.Failure -> Unit
        }
    }

    fun updateItem(
        trainingId: MyWork.TrainingId,
        training: LoadTrainingInteractor.Response.Success
    ) {
        // update re-runs the lambda if another completion changed the state in the meantime, so
        // parallel item results don't overwrite each other. Only the Loading item with the
        // matching id is replaced. If the screen has since left Content, for instance because a
        // refresh set Loading, the result is discarded.
        _uiModel.update { screen ->
            if (screen is MyWorkUiModel.Content) {
                screen.copy(
                    trainingSections = screen.trainingSections.map { trainingSection ->
                        trainingSection.copy(
                            items = trainingSection.items.map { item ->
                                when {
                                    item is MyWorkItemUiModel.Loading && item.trainingId == trainingId ->
                                        itemUiModelMapper.mapTraining(training)

                                    else -> item
                                }
                            }
                        )
                    }
                )
            } else {
                screen
            }
        }
    }

    fun onTrainingSelected(trainingId: TrainingId) {
        // This when is an expression with no else, so it must cover every TrainingType. Each
        // target records MyWork as the tab it came from.
        val navigation: Navigation = when (trainingId.type) {
            TrainingType.COURSE -> CourseNavigation.FreeCourse(
                courseId = trainingId.id,
                fromTab = HomeTab.MyWork
            )

            TrainingType.PROGRAM -> ProgramNavigation.Session(
                sessionId = trainingId.id,
                fromTab = HomeTab.MyWork
            )

            TrainingType.PATH -> PathNavigation.Path(
                pathId = trainingId.id,
                fromTab = HomeTab.MyWork
            )
        }
        // emit suspends, so it is called from a launched coroutine rather than directly.
        launch { _navigation.emit(navigation) }
    }

    fun onDiscoverMoreSelected(sectionId: MyWorkSectionId) {
        launch {
            _navigation.emit(MyWorkNavigation.Detail(sectionId))
        }
    }

    fun onEmptyActionSelected() {
        // The empty-state action sends the user to the Discover tab of the home screen.
        launch { _navigation.emit(HomeNavigation(HomeTab.Discover)) }
    }
}
