/*
 * Presents the sessions of a path the learner can enroll in, with their classroom slots and one
 * action each, and carries out that action. start records the path id and loads through
 * GetSessionsInteractor with zero freshness. The result is kept twice: the raw sessions decide
 * actions later, and the mapped Content is shown. An action self-enrolls or requests enrollment,
 * and on success emits navigation to the path page. Any failure turns the whole screen into an
 * Error.
 */
package com.m360.mobile.path.ui.sessionselection

import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.path.core.interactor.GetSessionsInteractor
import com.m360.mobile.path.core.interactor.RequestEnrollInteractor
import com.m360.mobile.path.core.interactor.SelfEnrollToPathInteractor
import com.m360.mobile.path.navigation.PathNavigation
import com.m360.mobile.path.ui.description.presenter.mapPeriod
import com.m360.mobile.path.ui.sessionselection.SessionSelectionUiModel.Content.Session.Action
import com.m360.mobile.util.DurationTextMode
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.TimeToTextMapper
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.ui.Strings
import com.m360.mobile.util.ui.formatShortDate
import com.m360.mobile.util.ui.formatShortTime
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Lists the sessions of a path the learner can enroll in, and enrolls them (or asks for it) in
 * the one they pick; once enrolled, the path page opens.
 */
class SessionSelectionPresenter(
    coroutineScope: CoroutineScope,
    private val getSessionsInteractor: GetSessionsInteractor,
    private val selfEnrollToPathInteractor: SelfEnrollToPathInteractor,
    private val requestEnrollInteractor: RequestEnrollInteractor,
    private val errorUiModelMapper: ErrorUiModelMapper,
    private val localeRepository: LocaleRepository,
) : CoroutineScope by coroutineScope {

    /**
     * Set only by start. load and the navigation after an action read it, so onRefresh before
     * start throws UninitializedPropertyAccessException.
     */
    private lateinit var pathId: Id<Path>

    /**
     * Raw results of the last successful load. onAction looks sessions up here, so an id missing
     * from that load is ignored.
     */
    private var sessions: List<GetSessionsInteractor.Session> = emptyList()

    private val _uiModel = MutableStateFlow<SessionSelectionUiModel>(SessionSelectionUiModel.Loading)
    val uiModel: KmpStateFlow<SessionSelectionUiModel> = KmpStateFlow(_uiModel)

    private val _pathNavigation = MutableSharedFlow<PathNavigation>()
    val pathNavigation: KmpFlow<PathNavigation> = KmpFlow(_pathNavigation)

    fun start(pathId: Id<Path>) {
        this.pathId = pathId
        _uiModel.value = SessionSelectionUiModel.Loading
        load()
    }

    /**
     * With content on screen, the list stays visible with a refreshing flag. From Loading or
     * Error, it falls back to the full Loading state.
     */
    fun onRefresh() {
        val content = _uiModel.value as? SessionSelectionUiModel.Content
        if (content == null) {
            _uiModel.value = SessionSelectionUiModel.Loading
        } else {
            _uiModel.value = content.copy(isRefreshing = true)
        }
        load()
    }

    /**
     * Zero freshness asks for a fresh read on every start and refresh. A failed load leaves
     * sessions as they were after the last success.
     */
    private fun load() = launch {
        when (val response = getSessionsInteractor(pathId, Duration.ZERO)) {
            is GetSessionsInteractor.Response.Success -> {
                sessions = response.sessions
                _uiModel.value = SessionSelectionUiModel.Content(
                    sessions = response.sessions.map { map(it) },
                    isRefreshing = false,
                )
            }

            is GetSessionsInteractor.Response.Failure -> showError(response.error)
        }
    }

    /**
     * The action is worked out again from the stored session rather than read from the UI model,
     * using the same rules as the action shown for that load.
     */
    fun onAction(pathSessionId: Id<PathSession>) {
        val session = sessions.firstOrNull { it.pathSession.id == pathSessionId } ?: return
        launch {
            when (mapAction(session)) {
                Action.Register -> when (val response = selfEnrollToPathInteractor(pathSessionId)) {
                    is SelfEnrollToPathInteractor.Response.Success ->
                        _pathNavigation.emit(PathNavigation.Path(pathId = pathId.raw))

                    is SelfEnrollToPathInteractor.Response.Failure -> showError(response.error)
                }

                // Both request kinds call the same RequestEnrollInteractor and navigate the same
                // way on success.
                Action.EnrollmentRequest,
                Action.PluginEnrollmentRequest,
                -> when (val response = requestEnrollInteractor(pathSessionId)) {
                    is RequestEnrollInteractor.Response.Success ->
                        _pathNavigation.emit(PathNavigation.Path(pathId = pathId.raw))

                    is RequestEnrollInteractor.Response.Failure -> showError(response.error)
                }

                // A full session has no action to run, so the tap does nothing.
                Action.FullSession -> Unit
            }
        }
    }

    private fun showError(error: M360Error) {
        _uiModel.value = SessionSelectionUiModel.Error(
            error = errorUiModelMapper.mapError(
                e = error,
                networkErrorTitleId = "error_network_title",
                networkErrorMessageId = "path_network_error_message",
            ),
        )
    }

    private fun map(session: GetSessionsInteractor.Session): SessionSelectionUiModel.Content.Session {
        val pathSession = session.pathSession
        // now is read once so that hasStarted and hasEnded are judged against the same instant.
        val now = Timestamp.now()
        // A session counts as ended when its status says so or its end date has passed. For
        // example, a running session whose end date was yesterday has ended; without an end date
        // only the status decides.
        return SessionSelectionUiModel.Content.Session(
            id = pathSession.id,
            summary = SessionSelectionUiModel.Content.Session.Summary(
                title = pathSession.translations[localeRepository.currentContentLanguage].title.orEmpty(),
                date = pathSession.mapPeriod(),
                hasStarted = pathSession.startDate <= now,
                hasEnded = pathSession.runningStatus == PathSession.Status.Ended ||
                    pathSession.endDate?.let { it < now } == true,
                timeBeforeStartingText = TimeToTextMapper().getDurationText(pathSession.startDate, DurationTextMode.Medium),
            ),
            remainingSeats = pathSession.remainingSeats?.let {
                // Seats text appears only when the session gives a count, which is passed twice,
                // as the quantity and as the format argument.
                Strings.formatQuantity("path_session_remaining_seats", it, it)
            },
            action = mapAction(session),
            classrooms = session.classrooms.map { classroom ->
                SessionSelectionUiModel.Content.Session.Classroom(
                    title = classroom.name,
                    slots = classroom.slots.map { mapSlot(it) },
                )
            },
        )
    }

    /**
     * A slot is available when it is not full. Its date comes from the start, and its time text
     * puts the start and end times into one format string.
     */
    private fun mapSlot(slot: ClassroomSlot) = SessionSelectionUiModel.Content.Session.Classroom.Slot(
        date = slot.startDate.formatShortDate(),
        time = Strings.format("path_session_slot_time", slot.startDate.formatShortTime(), slot.endDate.formatShortTime()),
        address = slot.location,
        isAvailable = !slot.isFull,
    )

    /**
     * A full session can't be joined; where enrollment goes through a request, the learner asks
     * (through the group's plugin when it has one); else they enroll themselves.
     */
    private fun mapAction(session: GetSessionsInteractor.Session): Action {
        val pathSession = session.pathSession
        // A null policy and Disabled both mean no request is needed.
        val requestNeeded = pathSession.registrationRequest != null &&
            pathSession.registrationRequest != PathSession.RegistrationRequest.Disabled
        return when {
            // The order matters: remainingSeats 0 gives FullSession even when the plugin is
            // enabled. A null seat count never counts as full.
            pathSession.remainingSeats == 0 -> Action.FullSession
            requestNeeded && session.isEnrollmentPluginEnabled -> Action.PluginEnrollmentRequest
            requestNeeded -> Action.EnrollmentRequest
            else -> Action.Register
        }
    }
}
