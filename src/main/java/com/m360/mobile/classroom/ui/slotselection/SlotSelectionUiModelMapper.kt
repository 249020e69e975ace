/*
 * Turns a successful classroom-slots response into the Content screen state, checking session
 * availability against the current time and mapping each classroom and its slots. Each slot's
 * status picks how it is shown, and only a not-registered slot that is not full gets a button,
 * which calls the constructor callback with that slot's classroom and slot ids. Period text and
 * the Done flag come from top-level helpers in the same package.
 */
package com.m360.mobile.classroom.ui.slotselection

import com.m360.mobile.classroom.core.entity.Classroom
import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.classroom.core.entity.ClassroomSlots
import com.m360.mobile.classroom.core.interactor.GetClassroomSlotsInteractor
import com.m360.mobile.classroom.ui.ClassroomUiModel
import com.m360.mobile.classroom.ui.SessionSummaryUiModel
import com.m360.mobile.design.Colors
import com.m360.mobile.util.DurationTextMode
import com.m360.mobile.util.Id
import com.m360.mobile.util.TimeToTextMapper
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

/**
 * The callback is kept for the mapper's lifetime and only runs from the action of an available
 * not-registered slot, never while mapping.
 */
class SlotSelectionUiModelMapper(
    private val onTapAction: (
        classroomId: Id<Classroom>,
        slotId: Id<ClassroomSlot>,
    ) -> Unit,
) {
    /**
     * Reads the clock separately for each check, so the result depends on when it is called. The
     * session is available once its start has passed, and the unavailability message shows only
     * when an end date exists and has not passed yet; a missing end date gives false. isRefreshing
     * is always false here.
     */
    fun map(response: GetClassroomSlotsInteractor.Response.Success) =
        SlotSelectionUiModel.Content(
            session = SessionSummaryUiModel(
                title = response.session.title,
                isAvailable = response.session.startDate <= Timestamp.now(),
                isUnavailabilityMessageVisible = response.session.endDate
                    ?.let { Timestamp.now() <= it }
                    ?: false,
                unavailabilityMessage = TimeToTextMapper()
                    .getDurationText(response.session.startDate, DurationTextMode.Medium),
                dates = (response.session.startDate to response.session.endDate).mapPeriodWithMediumDates(),
            ),
            classrooms = response.classrooms.map { map(it) },
            isRefreshing = false,
            isDoneVisible = shouldDisplayDone(response.classrooms),
        )

    /**
     * Every classroom is marked expected, with no display group and a tap that does nothing, and
     * each slot is mapped against the full slot list of its own classroom.
     */
    private fun map(classroomSlots: ClassroomSlots) =
        ClassroomUiModel(
            id = classroomSlots.classroomId,
            name = classroomSlots.name,
            iconDrawable = Drawables.getRes("ic_classroom_logo"),
            isExpected = true,
            slots = classroomSlots.slots.map { map(it, classroomSlots.slots) },
            displayGroup = null,
            onTap = {},
        )

    /**
     * The sibling list is passed only so the state can choose between register and switch.
     */
    private fun map(slot: ClassroomSlots.Slot, slots: List<ClassroomSlots.Slot>) =
        ClassroomUiModel.Slot(
            name = slot.name,
            dates = (slot.startDate to slot.endDate).mapClassroomSlotDates(),
            icon = if (slot.isVirtual) {
                Drawables.getRes("ic_link")
            } else {
                Drawables.getRes("ic_pin_location")
            },
            location = slot.location,
            isVirtual = slot.isVirtual,
            state = slot.mapState(slots),
        )

    /**
     * Covers all five statuses; only NotRegistered looks at the other slots or can produce an
     * action.
     */
    private fun ClassroomSlots.Slot.mapState(
        slots: List<ClassroomSlots.Slot>,
    ): ClassroomUiModel.Slot.State = when (status) {
        ClassroomSlots.Slot.Status.NotRegistered -> mapNotRegisteredState(slots, this)
        ClassroomSlots.Slot.Status.Enrolled -> mapEnrolledState()
        ClassroomSlots.Slot.Status.Pending -> mapPendingState()
        ClassroomSlots.Slot.Status.Attended -> mapAttendedState()
        ClassroomSlots.Slot.Status.Missed -> mapMissedState()
    }

    private fun mapNotRegisteredState(
        slots: List<ClassroomSlots.Slot>,
        slot: ClassroomSlots.Slot,
    ): ClassroomUiModel.Slot.State = if (slot.isFull) {
        // A full slot shows a status label and no action, even when the user holds no other slot.
        mapNotRegisteredFullState()
    } else {
        mapNotRegisteredAvailableState(slots, slot)
    }

    private fun mapNotRegisteredFullState() =
        ClassroomUiModel.Slot.State.WithoutAction(
            text = Strings.get("classroom_slot_status_full"),
            icon = Drawables.getRes("ic_check_circle"),
            iconTint = Colors.onBackgroundSilver,
        )

    // Offers a switch instead of a registration when another slot of the classroom is already taken
    private fun mapNotRegisteredAvailableState(
        slots: List<ClassroomSlots.Slot>,
        slot: ClassroomSlots.Slot,
    ) = ClassroomUiModel.Slot.State.WithAction(
        text = if (slots.any { it.id != slot.id && it.status != ClassroomSlots.Slot.Status.NotRegistered }) {
            Strings.get("classroom_slot_action_switch")
        } else {
            Strings.get("classroom_slot_action_register")
        },
        color = Colors.onButtonPrimary,
        backgroundColor = Colors.buttonPrimary,
        onAction = { onTapAction.invoke(slot.classroomId, slot.id) },
    )

    /**
     * Enrolled, Pending, Attended and Missed share the same icon and silver tint and differ only
     * in text.
     */
    private fun mapEnrolledState() =
        ClassroomUiModel.Slot.State.WithoutAction(
            text = Strings.get("classroom_slot_status_registered"),
            icon = Drawables.getRes("ic_check_circle"),
            iconTint = Colors.onBackgroundSilver,
        )

    private fun mapPendingState() =
        ClassroomUiModel.Slot.State.WithoutAction(
            text = Strings.get("classroom_slot_status_pending"),
            icon = Drawables.getRes("ic_check_circle"),
            iconTint = Colors.onBackgroundSilver,
        )

    private fun mapAttendedState() =
        ClassroomUiModel.Slot.State.WithoutAction(
            text = Strings.get("classroom_slot_status_completed"),
            icon = Drawables.getRes("ic_check_circle"),
            iconTint = Colors.onBackgroundSilver,
        )

    private fun mapMissedState() =
        ClassroomUiModel.Slot.State.WithoutAction(
            text = Strings.get("classroom_slot_status_missed"),
            icon = Drawables.getRes("ic_check_circle"),
            iconTint = Colors.onBackgroundSilver,
        )
}
