package com.m360.mobile.classroom.core.interactor

import com.m360.mobile.classroom.core.boundary.ClassroomRepository
import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.reportFailure

/**
 * Answers whether the learner will attend the slot they are enrolled on.
 */
class RsvpToSlotInteractor(
    private val classroomRepository: ClassroomRepository,
) {
    suspend operator fun invoke(classroomSlotId: Id<ClassroomSlot>, going: Boolean): Either<Unit, Throwable> =
        classroomRepository.rsvpToSlot(classroomSlotId, going).reportFailure()
}
