package com.m360.mobile.path.ui.description.presenter

import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.util.Timestamp

/**
 * A learner may still register to a slot that is not full, until its registration closes: the
 * delay before the slot's start, or the start itself when there is no delay. Without options,
 * registration is closed.
 */
internal fun Path.Step.Options.SelfRegistrationOptions?.isRegistrationOpen(
    classroomIsFull: Boolean,
    startDate: Timestamp,
): Boolean {
    if (this == null || classroomIsFull) return false
    val registrationEndDate = delay?.let { ClassroomMapper.registrationEndDate(it, startDate) } ?: startDate
    return Timestamp.now() < registrationEndDate
}
