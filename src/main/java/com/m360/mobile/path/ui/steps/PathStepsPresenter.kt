/*
 * Loads a detailed path, turns one of its classroom steps into screen state, and turns taps on
 * that step into classroom navigation. start sets Loading and launches a load. A successful load
 * is kept in data, which onStartModule and onAddToCalendar read, so both do nothing until a load
 * has succeeded. uiModel is a state flow holding the latest state. navigation is a shared flow
 * with no replay, so an event emitted while nothing collects is dropped.
 */
package com.m360.mobile.path.ui.steps

import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.classroom.navigation.ClassroomNavigation
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.path.core.interactor.LoadDetailedPathInteractor
import com.m360.mobile.path.ui.description.presenter.PathDescriptionUiModelMapper
import com.m360.mobile.path.ui.description.presenter.shouldRedirectToSlotSelection
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.toId
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Shows one step of a path (a classroom) on its own screen, from the same data as the path page.
 */
class PathStepsPresenter(
    coroutineScope: CoroutineScope,
    private val pathDescriptionUiModelMapper: PathDescriptionUiModelMapper,
    private val loadDetailedPathInteractor: LoadDetailedPathInteractor,
    private val errorUiModelMapper: ErrorUiModelMapper,
) : CoroutineScope by coroutineScope {

    /**
     * The last successful response. A later failed load leaves it in place, so actions keep using
     * the older data.
     */
    private var data: LoadDetailedPathInteractor.Response.Success? = null

    private val _uiModel = MutableStateFlow<PathStepsUiModel>(PathStepsUiModel.Loading)
    val uiModel: KmpStateFlow<PathStepsUiModel> = KmpStateFlow(_uiModel)

    private val _navigation = MutableSharedFlow<ClassroomNavigation>()
    val navigation: KmpFlow<ClassroomNavigation> = KmpFlow(_navigation)

    fun start(pathId: String, stepId: String) {
        _uiModel.value = PathStepsUiModel.Loading
        // Duration.ZERO asks the interactor for fresh data first.
        load(pathId, stepId, Duration.ZERO)
    }

    private fun load(pathId: String, stepId: String, freshness: Duration) {
        launch {
            val request = LoadDetailedPathInteractor.Request(
                pathId = pathId.toId(),
                freshness = freshness,
                newLangSelected = false,
            )
            when (val response = loadDetailedPathInteractor.load(request)) {
                is LoadDetailedPathInteractor.Response.Success -> {
                    data = response
                    // A null from mapClassroomStep becomes an Error with no ErrorUiModel, unlike a
                    // failed load, which carries a mapped one.
                    _uiModel.value = pathDescriptionUiModelMapper
                        .mapClassroomStep(response.detailedPath, response.pathTracking, stepId)
                        ?.let { PathStepsUiModel.Content(step = it) }
                        ?: PathStepsUiModel.Error(error = null)
                }

                is LoadDetailedPathInteractor.Response.Failure -> {
                    // A failed fresh load is retried once, accepting data of any age
                    if (freshness == Duration.ZERO) {
                        // The retry runs in a new coroutine, and uiModel stays as it was (Loading
                        // after start) until the retry answers.
                        load(pathId, stepId, Duration.INFINITE)
                    } else {
                        // Only reached after the any-age retry has failed too; the mapper gets the
                        // string ids used for a network failure.
                        _uiModel.value = PathStepsUiModel.Error(
                            error = errorUiModelMapper.mapError(
                                e = response.error,
                                networkErrorTitleId = "error_network_title",
                                networkErrorMessageId = "path_network_error_message",
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * Starting the module means checking in to the slot the learner is in, when that is open, or
     * else choosing a slot (Register, Switch), as the path page's classroom row does.
     */
    fun onStartModule(classroomId: String) {
        // Nothing to do before a successful load.
        val loaded = data ?: return
        // Prefers the slot the learner is registered in, else falls back to the classroom's first
        // slot, so a learner in no slot can still be sent to slot selection. An unknown
        // classroomId or an empty slot list ends here.
        val slot = getSlot(classroomId) ?: loaded.detailedPath.classroomSlots[classroomId]?.firstOrNull() ?: return
        val attendanceSheetId = slot.attendanceSheet.attendanceSheetId
        val pathSessionId = loaded.pathSession?.id
        // Check-in is tested first, so an open check-in with a sheet id wins even when
        // shouldRedirectToSlotSelection would also hold. When neither branch matches, no event is
        // emitted.
        if (slot.attendanceSheet.userCanCheckIn && attendanceSheetId != null) {
            launch { _navigation.emit(ClassroomNavigation.CheckIn(attendanceSheetId.raw)) }
        } else if (shouldRedirectToSlotSelection(slot) && pathSessionId != null) {
            launch { _navigation.emit(ClassroomNavigation.SlotSelection(loaded.detailedPath.path.id.raw, pathSessionId.raw)) }
        }
    }

    /**
     * Unlike onStartModule, only the slot the learner is in counts here; with no such slot, no
     * event is sent.
     */
    fun onAddToCalendar(classroomId: String) {
        val slot = getSlot(classroomId) ?: return
        launch {
            _navigation.emit(
                ClassroomNavigation.AddToCalendar(
                    title = slot.name,
                    location = slot.location,
                    startDate = slot.startDate,
                    endDate = slot.endDate,
                ),
            )
        }
    }

    /**
     * The slot the learner is in for this classroom.
     */
    private fun getSlot(classroomId: String): ClassroomSlot? =
        data?.detailedPath?.classroomSlots?.get(classroomId)
            ?.firstOrNull { it.status != ClassroomSlot.Status.NotRegistered }
}
