package com.m360.mobile.offline.core.boundary

import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.util.Either
import com.m360.mobile.util.Timestamp

/**
 * The program sessions stored on the device for offline use.
 */
interface ProgramOfflineRepository {
    /**
     * When the session was last made available offline on this device, null when never.
     */
    fun getOfflinedDate(programSessionId: String): Timestamp?

    /**
     * The offline program sessions of the user that contain the course.
     */
    fun getOfflineProgramsWithCourse(userId: String, courseId: String): Either<List<ProgramSession>, Throwable>
}
