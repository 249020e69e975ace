package com.m360.mobile.attempt.data

import com.m360.mobile.attempt.core.entity.AttemptNextStep
import com.m360.mobile.attempt.data.api.ApiNextStep
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.util.Id

/**
 * A null or unlisted type maps to OTHER rather than failing.
 */
private fun ApiNextStep.Training.Type?.toType(): AttemptNextStep.Type {
    return when (this) {
        ApiNextStep.Training.Type.course -> AttemptNextStep.Type.COURSE
        ApiNextStep.Training.Type.path -> AttemptNextStep.Type.PATH
        ApiNextStep.Training.Type.program -> AttemptNextStep.Type.PROGRAM
        else -> AttemptNextStep.Type.OTHER
    }
}

/**
 * Returns the training right after the one matching courseId, but only if its status is available;
 * null if courseId is not found, is last, or the next one is unavailable.
 */
private fun List<ApiNextStep.Training>.getNext(courseId: Id<Course>): ApiNextStep.Training? {
    return this
        .firstOrNull { next -> next._id == courseId.raw }
        ?.let { current -> this.getOrNull(this.indexOf(current) + 1) }
        ?.takeIf { it.status == ApiNextStep.Training.Status.available }
}

private fun ApiNextStep.Training.toAttemptNextStep(): AttemptNextStep {
    return AttemptNextStep(_id = this._id, type = this.type.toType())
}
