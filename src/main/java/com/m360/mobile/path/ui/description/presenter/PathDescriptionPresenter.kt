package com.m360.mobile.path.ui.description.presenter

import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.design.TrainingType
import com.m360.mobile.path.core.entity.Path

/**
 * This when is exhaustive, so a new TrainingType will not compile until it is mapped here.
 */
internal fun TrainingType.toStepType() = when (this) {
    TrainingType.COURSE -> Path.Step.Type.Course
    TrainingType.PROGRAM -> Path.Step.Type.ProgramTemplate
    TrainingType.PATH -> Path.Step.Type.Path
}

/**
 * Tells whether the user should be sent to the slot selection,
 * which is the case for a not registered, enrolled or pending slot.
 */
internal fun shouldRedirectToSlotSelection(slot: ClassroomSlot?): Boolean {
    // A null slot gives a null status, so it never redirects. Attended, Missed and Unknown slots
    // do not redirect either.
    val status = slot?.status

    return status == ClassroomSlot.Status.NotRegistered ||
        status == ClassroomSlot.Status.Enrolled ||
        status == ClassroomSlot.Status.Pending
}
