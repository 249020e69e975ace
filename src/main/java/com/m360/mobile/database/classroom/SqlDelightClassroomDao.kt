/*
 * Keeps the slots of one classroom, per session, as a cache that is read whole or not at all and
 * replaced whole on each store. Both calls run on the IO dispatcher and turn any thrown error into
 * a Failure instead of letting it escape. Rows become ClassroomSlot through toModel and go back
 * through toDbModel. The stored sync time is the model's recordDate, so freshness is judged from
 * the model's own record date rather than from the time of storing.
 */
package com.m360.mobile.database.classroom

import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.classroom.data.database.ClassroomDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.extensions.isFreshEnough
import com.m360.mobile.util.toId
import kotlinx.coroutines.withContext
import kotlin.time.Duration

class SqlDelightClassroomDao(
    database: M360Database,
) : ClassroomDao {
    private val queries = database.classroomSlotQueries

    override suspend fun getClassroomSlots(
        sessionId: String?,
        classroomId: String,
        freshness: Duration,
    ): Either<List<ClassroomSlot>, Throwable> = withContext(Dispatchers.IO) {
        // A missing or stale list throws NoSuchElementException, and an unknown status or RSVP
        // name throws from valueOf in toModel; both land in the catch below as a Failure.
        try {
            // One stale slot makes the whole list stale, as they are always stored together.
            val slots = queries.get(sessionId, classroomId).executeAsList()
                .takeIf { slots -> slots.isNotEmpty() && slots.all { it.syncedAt.isFreshEnough(freshness) } }
                ?: throw NoSuchElementException("No stored slots for classroom $classroomId")
            Success(slots.map { it.toModel() })
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    override suspend fun storeClassroomSlots(
        sessionId: String?,
        classroomId: String,
        slots: List<ClassroomSlot>,
    ): Either<Unit, Throwable> = withContext(Dispatchers.IO) {
        try {
            // Delete then insert in one transaction: an exception in any insert rolls back the
            // delete too, so the old slots stay. An empty list only clears the stored ones.
            queries.transaction {
                queries.delete(sessionId, classroomId)
                // Each row is stored under the sessionId given here, which is the key
                // getClassroomSlots reads with.
                slots.forEach { queries.insert(it.toDbModel(sessionId)) }
            }
            Success(Unit)
        } catch (e: Throwable) {
            Failure(e)
        }
    }
}

/**
 * Capacity and user count narrow from Long to Int, and a null going reads as Unknown.
 */
private fun DbClassroomSlot.toModel() = ClassroomSlot(
    id = id.toId(),
    attendanceSheet = ClassroomSlot.AttendanceSheet(
        attendanceSheetId = attendanceSheetId?.toId(),
        userCanCheckIn = attendanceSheetUserCanCheckIn,
    ),
    classroomId = classroomId,
    endDate = Timestamp(endDate),
    startDate = Timestamp(startDate),
    isFull = isFull,
    isVirtual = isVirtual,
    location = location,
    maxCapacity = maxCapacity?.toInt(),
    medias = mediaIds,
    message = message,
    name = name,
    registeredUserCount = registeredUserCount.toInt(),
    status = ClassroomSlot.Status.valueOf(status),
    team = teamIds,
    recordDate = Timestamp(syncedAt),
    going = going?.let { ClassroomSlot.RSVPAnswer.valueOf(it) } ?: ClassroomSlot.RSVPAnswer.Unknown,
)

private fun ClassroomSlot.toDbModel(sessionId: String?) = DbClassroomSlot(
    id = id.raw,
    attendanceSheetId = attendanceSheet.attendanceSheetId?.raw,
    attendanceSheetUserCanCheckIn = attendanceSheet.userCanCheckIn,
    classroomId = classroomId,
    sessionId = sessionId,
    startDate = startDate.milliseconds,
    endDate = endDate.milliseconds,
    isFull = isFull,
    isVirtual = isVirtual,
    location = location,
    maxCapacity = maxCapacity?.toLong(),
    mediaIds = medias,
    message = message,
    name = name,
    registeredUserCount = registeredUserCount.toLong(),
    status = status.name,
    teamIds = team,
    syncedAt = recordDate.milliseconds,
    going = going.name,
)
