/*
 * Holds the slot-selection screen state in a StateFlow that starts at Loading and is replaced
 * whole by each load; navigation goes out on a separate shared flow. start stores the path and
 * session ids that every later call reuses, so it must run first. Refresh and slot actions act
 * only on Content and mark it refreshing before reloading.
 */
package com.m360.mobile.classroom.ui.slotselection

import com.m360.mobile.classroom.core.boundary.ClassroomRepository
import com.m360.mobile.classroom.core.entity.Classroom
import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.classroom.core.interactor.GetClassroomSlotsInteractor
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.error.toM360Error
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration

/**
 * Lists the classroom slots of a path session; tapping a slot action registers the learner on it
 * (or switches to it) and reloads the list.
 */
class SlotSelectionPresenter(
    uiScope: CoroutineScope,
    private val getClassroomSlots: GetClassroomSlotsInteractor,
    private val classroomRepository: ClassroomRepository,
    private val errorUiModelMapper: ErrorUiModelMapper,
) : CoroutineScope by uiScope {

    private val _uiModel = MutableStateFlow<SlotSelectionUiModel>(SlotSelectionUiModel.Loading)
    val uiModel: KmpStateFlow<SlotSelectionUiModel> = KmpStateFlow(_uiModel)

    private val _pathNavigation = MutableSharedFlow<PathNavigation>()
    val pathNavigation: KmpFlow<PathNavigation> = KmpFlow(_pathNavigation)

    /**
     * The mapper gets onSlotAction as its tap callback, so slot rows call back into this
     * presenter.
     */
    private val mapper = SlotSelectionUiModelMapper(onTapAction = ::onSlotAction)

    /**
     * Both are set inside start's coroutine; calling onDone before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pathId: String
    private lateinit var pathSessionId: String

    fun start(pathId: String, pathSessionId: String) = launch {
        this@SlotSelectionPresenter.pathId = pathId
        this@SlotSelectionPresenter.pathSessionId = pathSessionId
        _uiModel.value = SlotSelectionUiModel.Loading
        load()
    }

    fun onRefresh() = launch {
        // Only a Content state can refresh; while loading or in error the call does nothing.
        val content = _uiModel.value as? SlotSelectionUiModel.Content ?: return@launch
        _uiModel.value = content.copy(isRefreshing = true)
        load()
    }

    /**
     * Done goes back to the path page.
     */
    fun onDone() = launch {
        // The shared flow has no replay, so a navigation emitted while nothing collects is lost.
        _pathNavigation.emit(PathNavigation.Path(pathId = pathId))
    }

    private fun onSlotAction(classroomId: Id<Classroom>, slotId: Id<ClassroomSlot>) = launch {
        val content = _uiModel.value as? SlotSelectionUiModel.Content ?: return@launch
        _uiModel.value = content.copy(isRefreshing = true)
        // On success the list reloads to show the new registration; on failure the whole screen
        // becomes an error.
        when (val result = classroomRepository.registerToSlot(pathSessionId, slotId)) {
            is Either.First -> load()
            is Either.Second -> _uiModel.value = SlotSelectionUiModel.Error(errorUiModelMapper.mapError(result.value.toM360Error()))
        }
    }

    private suspend fun load() {
        // Zero freshness is passed to the path lookups on every load, refreshes included.
        _uiModel.value = when (val response = getClassroomSlots(pathId, pathSessionId, Duration.ZERO)) {
            is GetClassroomSlotsInteractor.Response.Success -> mapper.map(response)
            is GetClassroomSlotsInteractor.Response.Failure ->
                SlotSelectionUiModel.Error(errorUiModelMapper.mapError(response.error))
        }
    }
}
