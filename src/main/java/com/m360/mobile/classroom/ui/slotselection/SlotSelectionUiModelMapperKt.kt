/*
 * Builds the display text for session and slot periods and decides the Done flag; the JvmName
 * fixes the generated class name. Done is also true for an empty classroom list, since all over no
 * items is true, and false if any classroom has no slots.
 */
@file:JvmName("SlotSelectionUiModelMapperKt")

package com.m360.mobile.classroom.ui.slotselection

import com.m360.mobile.classroom.core.entity.ClassroomSlots
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.isInSameDayAs
import com.m360.mobile.util.ui.Strings
import com.m360.mobile.util.ui.formatMediumDate
import com.m360.mobile.util.ui.formatShortDateTime
import com.m360.mobile.util.ui.formatShortTime

/**
 * A missing end falls back to the start-only template; otherwise both dates use the medium format.
 */
internal fun Pair<Timestamp, Timestamp?>.mapPeriodWithMediumDates() =
    second?.let { end ->
        Strings.format(
            "paths_sessionStartEnd",
            first.formatMediumDate(),
            end.formatMediumDate(),
        )
    } ?: Strings.format("paths_sessionStartOnly", first.formatMediumDate())

/**
 * A slot within one day shows the date once with two times, while a multi-day slot shows a short
 * date-time for each end.
 */
internal fun Pair<Timestamp, Timestamp>.mapClassroomSlotDates() =
    if (first.isInSameDayAs(second)) {
        Strings.format(
            "paths_sessionSameDay",
            first.formatMediumDate(),
            first.formatShortTime(),
            second.formatShortTime(),
        )
    } else {
        Strings.format(
            "paths_sessionStartEnd",
            first.formatShortDateTime(),
            second.formatShortDateTime(),
        )
    }

// Done is shown once every classroom has an enrolled slot
internal fun shouldDisplayDone(classrooms: List<ClassroomSlots>): Boolean =
    classrooms
        .map { classroom ->
            classroom
                .slots
                .any { slot ->
                    slot.status == ClassroomSlots.Slot.Status.Enrolled
                }
        }
        .all { it }
