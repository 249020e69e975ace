/*
 * Builds the ClassroomUiModel for a classroom step of a path from the learner's assigned slot, if
 * any, the path tracking and the step options. mapClassroom is the single entry point and fills
 * each field through small private helpers: the picture and visit label depend on whether the slot
 * is in person, mapSlot turns the slot into one row, and mapAction picks that row's text and
 * action from the slot status. Every registration-related action goes through
 * computeIsRegisterEnabled, and registrationEndDate turns a relative deadline into a timestamp.
 * The object holds no state, so each call depends only on its arguments.
 */
package com.m360.mobile.path.ui.description.presenter

import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.design.ClassroomUiModel
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.entity.PathTracking
import com.m360.mobile.path.ui.image.PathImageFactory
import com.m360.mobile.path.ui.image.PathLibraryImage
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.isInSameDayAs
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings
import com.m360.mobile.util.ui.formatShortDate
import com.m360.mobile.util.ui.formatShortDateTime
import com.m360.mobile.util.ui.formatShortTime
import kotlin.time.Duration.Companion.days

/**
 * A null slot is treated like a virtual one for both the picture and the visit label, its slot
 * list stays empty and the unplayable message is set; RSVP data is attached only to an Enrolled
 * slot, and a missing or Unknown answer becomes Answer.None.
 */
internal object ClassroomMapper {
    /**
     * Maps a classroom and its assigned slot into a UI model.
     */
    @Suppress("CyclomaticComplexMethod")
    fun mapClassroom(
        path: Path,
        classroomSlot: ClassroomSlot?,
        classroomId: String,
        classroomName: String,
        classroomDescription: String?,
        pathTracking: PathTracking,
        pathImageFactory: PathImageFactory,
        isOptional: Boolean,
        isEnabled: Boolean,
        options: Path.Step.Options?,
    ) = ClassroomUiModel(
        classroomId = classroomId,
        drawableResId = mapDrawableRes(classroomSlot),
        backgroundImage = if (path.libraryImage == null) {
            // Without a library image the background is the path's own image; with one, the
            // background only wraps the path id and the library image goes to logoImage instead.
            pathImageFactory.getImage(path.id)
        } else {
            PathLibraryImage(MediaContent(path.id, null, null))
        },
        logoImage = path.libraryImage?.let(pathImageFactory::getLibraryImage),
        title = classroomName,
        description = classroomDescription,
        labelVisit = Strings.get(
            if (classroomSlot != null && !classroomSlot.isVirtual) "itinerary" else "access_webinar",
        ),
        isEnabled = isEnabled,
        isOptional = isOptional,
        slots = classroomSlot?.let { slot -> listOf(mapSlot(slot, pathTracking, options)) } ?: emptyList(),
        unplayableMessage = mapUnplayableMessage(classroomSlot),
        rsvp = classroomSlot?.takeIf { it.status == ClassroomSlot.Status.Enrolled }
            ?.let { slot ->
                ClassroomUiModel.RSVP(
                    selectedSlotId = slot.id?.raw,
                    answer = slot.going
                        ?.let(::mapToUiModel)
                        ?: ClassroomUiModel.RSVP.Answer.None,
                )
            },
    )

    /**
     * A slot within one day shows its date once with start and end times, for example 10:00 to
     * 12:00 on a single date; otherwise both ends get a full date and time.
     */
    private fun mapPeriod(slot: ClassroomSlot): String = if (slot.startDate.isInSameDayAs(slot.endDate)) {
        Strings.format(
            "paths_sessionSameDay",
            slot.startDate.formatShortDate(),
            slot.startDate.formatShortTime(),
            slot.endDate.formatShortTime(),
        )
    } else {
        Strings.format(
            "paths_sessionStartEnd",
            slot.startDate.formatShortDateTime(),
            slot.endDate.formatShortDateTime(),
        )
    }

    /**
     * Only a non-null, in-person slot gets the classroom picture; a null slot falls back to the
     * webinar one.
     */
    private fun mapDrawableRes(slot: ClassroomSlot?) = when {
        slot != null && !slot.isVirtual -> "img_classroom"
        else -> "img_webinar"
    }.let(Drawables::getRes)

    private fun mapSlot(
        slot: ClassroomSlot,
        pathTracking: PathTracking,
        options: Path.Step.Options?,
    ): ClassroomUiModel.Slot {
        // The action is computed once and split into its text and its type.
        val action = mapAction(slot, pathTracking, options)

        return ClassroomUiModel.Slot(
            classroomSlotId = slot.id.raw,
            attendanceSheetId = if (slot.attendanceSheet.userCanCheckIn) {
                slot.attendanceSheet.attendanceSheetId
            } else {
                null
            }?.raw,
            title = slot.name,
            type = mapType(slot),
            location = slot.location,
            dateText = mapPeriod(slot),
            actionText = action.first,
            actionType = action.second,
        )
    }

    private fun mapType(slot: ClassroomSlot) = if (slot.isVirtual) {
        ClassroomUiModel.Slot.Type.Virtual
    } else {
        ClassroomUiModel.Slot.Type.InPerson
    }

    /**
     * NotRegistered and Enrolled depend on registration rules; the other statuses get a fixed
     * label whose tone is Neutral, Positive for Attended or Negative for Missed.
     */
    private fun mapAction(
        slot: ClassroomSlot,
        pathTracking: PathTracking,
        options: Path.Step.Options?,
    ): Pair<String, ClassroomUiModel.Slot.ActionType> = when (slot.status) {
        ClassroomSlot.Status.NotRegistered -> computeActionWhenNotRegistered(
            slot = slot,
            pathTracking = pathTracking,
            options = options,
        )

        ClassroomSlot.Status.Enrolled -> computeActionWhenEnrolled(
            slot = slot,
            pathTracking = pathTracking,
            options = options,
            attendanceSheet = slot.attendanceSheet,
        )

        ClassroomSlot.Status.Pending -> Pair(
            Strings.get("classroom_slot_status_pending"),
            ClassroomUiModel.Slot.ActionType.None(ClassroomUiModel.Slot.ActionType.None.Type.Neutral),
        )

        ClassroomSlot.Status.Attended -> Pair(
            Strings.get("classroom_slot_status_completed"),
            ClassroomUiModel.Slot.ActionType.None(ClassroomUiModel.Slot.ActionType.None.Type.Positive),
        )

        ClassroomSlot.Status.Missed -> Pair(
            Strings.get("classroom_slot_status_missed"),
            ClassroomUiModel.Slot.ActionType.None(ClassroomUiModel.Slot.ActionType.None.Type.Negative),
        )

        ClassroomSlot.Status.Unknown -> Pair(
            Strings.get("classroom_slot_status_unknown"),
            ClassroomUiModel.Slot.ActionType.None(ClassroomUiModel.Slot.ActionType.None.Type.Neutral),
        )
    }

    /**
     * The Register action is offered only when computeIsRegisterEnabled allows it; otherwise the
     * row just says not registered, with a neutral tone.
     */
    private fun computeActionWhenNotRegistered(
        slot: ClassroomSlot,
        pathTracking: PathTracking,
        options: Path.Step.Options?,
    ): Pair<String, ClassroomUiModel.Slot.ActionType> {
        val canRegister = computeIsRegisterEnabled(
            pathTracking = pathTracking,
            selfRegistrationOptions = options?.selfRegistrationOptions,
            startDate = slot.startDate,
            classroomIsFull = slot.isFull,
        )

        return if (canRegister) {
            Pair(
                Strings.get("classroom_slot_action_register"),
                ClassroomUiModel.Slot.ActionType.Primary,
            )
        } else {
            Pair(
                Strings.get("classroom_slot_status_not_registered"),
                ClassroomUiModel.Slot.ActionType.None(ClassroomUiModel.Slot.ActionType.None.Type.Neutral),
            )
        }
    }

    /**
     * Check-in wins when the user can check in and a sheet id exists; otherwise an enrolled
     * learner may switch slots under the same rules as registering, shown as a secondary action,
     * or sees a plain registered label.
     */
    private fun computeActionWhenEnrolled(
        slot: ClassroomSlot,
        pathTracking: PathTracking,
        options: Path.Step.Options?,
        attendanceSheet: ClassroomSlot.AttendanceSheet,
    ): Pair<String, ClassroomUiModel.Slot.ActionType> = if (attendanceSheet.userCanCheckIn &&
        attendanceSheet.attendanceSheetId != null
    ) {
        Pair(
            Strings.get("classroom_slot_action_check_in"),
            ClassroomUiModel.Slot.ActionType.Primary,
        )
    } else {
        val canSwitch = computeIsRegisterEnabled(
            pathTracking = pathTracking,
            selfRegistrationOptions = options?.selfRegistrationOptions,
            startDate = slot.startDate,
            classroomIsFull = slot.isFull,
        )

        if (canSwitch) {
            Pair(
                Strings.get("classroom_slot_action_switch"),
                ClassroomUiModel.Slot.ActionType.Secondary,
            )
        } else {
            Pair(
                Strings.get("classroom_slot_status_registered"),
                ClassroomUiModel.Slot.ActionType.None(ClassroomUiModel.Slot.ActionType.None.Type.Neutral),
            )
        }
    }

    /**
     * All three conditions must hold: the learner is enrolled in the path, self-registration is
     * enabled, with null options counting as disabled, and the options report registration still
     * open for this start date and fullness; the last check runs only when the first two pass.
     */
    internal fun computeIsRegisterEnabled(
        pathTracking: PathTracking,
        selfRegistrationOptions: Path.Step.Options.SelfRegistrationOptions?,
        startDate: Timestamp,
        classroomIsFull: Boolean,
    ) = pathTracking.isEnrolled &&
        (selfRegistrationOptions?.enabled ?: false) &&
        selfRegistrationOptions.isRegistrationOpen(
            classroomIsFull = classroomIsFull,
            startDate = startDate,
        )

    /**
     * The deadline lies value units before the start; for example value 2 in weeks subtracts 2 × 7
     * days = 1,209,600,000 ms from startDate.
     */
    internal fun registrationEndDate(
        relativeDate: Path.Step.RelativeDate,
        startDate: Timestamp,
    ): Timestamp = Timestamp(
        startDate.milliseconds - (relativeDate.value * unitDuration(relativeDate).inWholeMilliseconds),
    )

    /**
     * Units have fixed lengths, so a month is always 30 days rather than a calendar month.
     */
    private fun unitDuration(relativeDate: Path.Step.RelativeDate) = when (relativeDate.unit) {
        Path.Step.RelativeDate.Unit.Day -> 1.days
        Path.Step.RelativeDate.Unit.Week -> 7.days
        Path.Step.RelativeDate.Unit.Month -> 30.days
    }

    /**
     * The message exists only when there is no slot and is null otherwise.
     */
    private fun mapUnplayableMessage(slot: ClassroomSlot?) = ClassroomUiModel.UnplayableMessage(
        title = Strings.get("no_classroom_slot_title"),
        explanation = Strings.get("no_classroom_slot_subtitle"),
    ).takeIf { slot == null }

    /**
     * An Unknown answer is shown the same as no answer.
     */
    private fun mapToUiModel(answer: ClassroomSlot.RSVPAnswer) = when (answer) {
        ClassroomSlot.RSVPAnswer.Yes -> ClassroomUiModel.RSVP.Answer.Yes
        ClassroomSlot.RSVPAnswer.No -> ClassroomUiModel.RSVP.Answer.No
        ClassroomSlot.RSVPAnswer.Unknown -> ClassroomUiModel.RSVP.Answer.None
    }
}
