/*
 * Drives an attendance-sheet check-in screen by publishing one UI model through a state flow.
 * start loads the sheet for an id and shows Loading, then either Content in the ToCheckIn state or
 * Error. It also stores the id that later check-ins reuse, so it has to run before
 * onSecretCodeValidated. Both code handlers act only while the model is Content in the ToCheckIn
 * state. Private extension mappers turn the loaded slot into display text.
 */
package com.m360.mobile.classroom.ui.attendancesheet

import com.m360.mobile.classroom.core.entity.AttendanceSheet
import com.m360.mobile.classroom.core.interactor.CheckInToAttendanceSheetInteractor
import com.m360.mobile.classroom.core.interactor.GetAttendanceSheetInteractor
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.isInSameDayAs
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.toId
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings
import com.m360.mobile.util.ui.formatShortDate
import com.m360.mobile.util.ui.formatShortDateTime
import com.m360.mobile.util.ui.formatShortTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AttendanceSheetPresenter(
    uiScope: CoroutineScope,
    private val getAttendanceSheet: GetAttendanceSheetInteractor,
    private val checkInToAttendanceSheet: CheckInToAttendanceSheetInteractor,
    private val errorUiModelMapper: ErrorUiModelMapper,
) : CoroutineScope by uiScope {

    /**
     * Only the presenter writes this flow; uiModel exposes it to callers as a read-only
     * KmpStateFlow.
     */
    private val _uiModel =
        MutableStateFlow<AttendanceSheetUiModel>(AttendanceSheetUiModel.Loading)
    val uiModel: KmpStateFlow<AttendanceSheetUiModel> = KmpStateFlow(_uiModel)

    /**
     * Set inside start's coroutine; if onSecretCodeValidated reads it before that has happened, it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var attendanceSheetId: String

    fun start(attendanceSheetId: String) = launch {
        this@AttendanceSheetPresenter.attendanceSheetId = attendanceSheetId
        // Resetting to Loading means a repeated start, for example after an Error, shows loading
        // again while the fetch runs.
        _uiModel.value = AttendanceSheetUiModel.Loading

        _uiModel.value = when (val response = getAttendanceSheet(attendanceSheetId)) {
            is GetAttendanceSheetInteractor.Response.Success -> response.toUiModel()
            is GetAttendanceSheetInteractor.Response.Failure -> AttendanceSheetUiModel.Error(
                errorUiModelMapper.mapError(response.error),
            )
        }
    }

    /**
     * Ignores edits unless the screen is in ToCheckIn, so typing after an error or notification
     * changes nothing; it only clears the wrongCode flag set by a rejected code.
     */
    fun onSecretCodeUpdated() = launch {
        val content = _uiModel.value as? AttendanceSheetUiModel.Content ?: return@launch
        val state =
            content.state as? AttendanceSheetUiModel.Content.State.ToCheckIn ?: return@launch

        _uiModel.value =
            AttendanceSheetUiModel.Content(state = state.copy(wrongCode = false))
    }

    /**
     * Uses the same guard as onSecretCodeUpdated. The slot and name kept in the ToCheckIn state
     * carry over into either Notification, so the slot header and username stay on screen.
     */
    fun onSecretCodeValidated(code: String) = launch {
        val content = _uiModel.value as? AttendanceSheetUiModel.Content ?: return@launch
        val state =
            content.state as? AttendanceSheetUiModel.Content.State.ToCheckIn ?: return@launch

        // Failure replaces the whole screen with Error. WrongCheckInCode keeps the form with
        // wrongCode set to true until the next onSecretCodeUpdated clears it. ClosedCheckIn and
        // Success both end in a Notification.
        _uiModel.value =
            when (val checkIn = checkInToAttendanceSheet(attendanceSheetId, code)) {
                is CheckInToAttendanceSheetInteractor.Response.Failure -> AttendanceSheetUiModel.Error(
                    errorUiModelMapper.mapError(checkIn.error),
                )

                is CheckInToAttendanceSheetInteractor.Response.WrongCheckInCode -> AttendanceSheetUiModel.Content(
                    state = state.copy(wrongCode = true),
                )

                is CheckInToAttendanceSheetInteractor.Response.ClosedCheckIn -> AttendanceSheetUiModel.Content(
                    state = AttendanceSheetUiModel.Content.State.Notification(
                        icon = Drawables.getRes("ic_calendar"),
                        slot = state.slot,
                        title = Strings.get("attendance_sheet_closed_error_title"),
                        subtitle = Strings.get("attendance_sheet_closed_error_message"),
                        username = state.name,
                    ),
                )

                is CheckInToAttendanceSheetInteractor.Response.Success -> AttendanceSheetUiModel.Content(
                    state = AttendanceSheetUiModel.Content.State.Notification(
                        icon = Drawables.getRes("ic_calendar_check"),
                        slot = state.slot,
                        title = Strings.format(
                            "attendance_sheet_congrats_title",
                            state.name,
                        ),
                        subtitle = Strings.get("attendance_sheet_congrats_subtitle"),
                        username = state.name,
                    ),
                )
            }
    }

    companion object {
        const val SECRET_CODE_DIGITS_COUNT = 4
    }
}

/**
 * A freshly loaded sheet always starts with wrongCode false.
 */
private fun GetAttendanceSheetInteractor.Response.Success.toUiModel() = AttendanceSheetUiModel.Content(
    state = AttendanceSheetUiModel.Content.State.ToCheckIn(
        name = username,
        slot = attendanceSheet.slot.toUiModel(instructors = instructors),
        wrongCode = false,
    ),
)

/**
 * For the instructor, only the first team member is looked up in the map; an empty team or an
 * unknown id gives an empty string.
 */
private fun AttendanceSheet.Slot.toUiModel(
    instructors: Map<Id<User>, User>,
) = AttendanceSheetUiModel.Content.State.Slot(
    title = name,
    date = this.mapPeriod(),
    instructor = team.firstOrNull()?.let { instructors[it.toId()]?.name ?: "" } ?: "",
    location = location,
    isHyperlink = isVirtual,
)

/**
 * A slot that runs from 9:00 to 11:00 on one day gives one date and two times; a slot that spans
 * several days gives two full date-times.
 */
private fun AttendanceSheet.Slot.mapPeriod(): String {
    return if (startDate.isInSameDayAs(endDate)) {
        Strings.format("paths_sessionSameDay", startDate.formatShortDate(), startDate.formatShortTime(), endDate.formatShortTime())
    } else {
        Strings.format("paths_sessionStartEnd", startDate.formatShortDateTime(), endDate.formatShortDateTime())
    }
}
