/*
 * Implements ClassroomRepository over ClassroomApi and ClassroomDao. Only getClassroomSlots
 * touches the dao: it reads the dao, then the API, stores what the API returns, and falls back to
 * the dao again. The other calls map API models to entities or pass ids to the API as raw strings.
 */
package com.m360.mobile.classroom.data

import com.m360.mobile.classroom.core.boundary.ClassroomRepository
import com.m360.mobile.classroom.core.entity.AttendanceSheet
import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.classroom.core.entity.ClassroomSlotContext
import com.m360.mobile.classroom.core.entity.ClassroomSlots
import com.m360.mobile.classroom.data.api.ClassroomApi
import com.m360.mobile.classroom.data.api.toEntity
import com.m360.mobile.classroom.data.database.ClassroomDao
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.map
import kotlin.time.Duration

/**
 * Slots come from the dao when fresh enough, else from the API (then stored), else from any stored
 * copy. Everything else goes straight to the API.
 */
class CachedClassroomRepository(
    private val api: ClassroomApi,
    private val dao: ClassroomDao,
) : ClassroomRepository {

    override suspend fun getClassroomSlots(
        sessionId: String?,
        classroomId: String,
        freshness: Duration,
    ): Either<List<ClassroomSlot>, Throwable> {
        val cached = dao.getClassroomSlots(sessionId, classroomId, freshness)
        if (cached is Either.First) return cached
        // On API failure the dao is read with infinite freshness, so any stored copy, however old,
        // is returned; only when none exists does the API failure come back. For example, with
        // freshness 5 minutes, a copy stored an hour ago and the network down, the first dao read
        // fails, the API fails, and the hour-old copy is returned.
        return when (val fresh = api.getClassroomSlots(sessionId, classroomId).map { slots -> slots.map { it.toEntity() } }) {
            is Either.First -> {
                // The store result is not checked, so the fresh slots are returned even if storing
                // fails.
                dao.storeClassroomSlots(sessionId, classroomId, fresh.value)
                fresh
            }
            is Either.Second -> dao.getClassroomSlots(sessionId, classroomId, Duration.INFINITE)
                .takeIf { it is Either.First } ?: fresh
        }
    }

    /**
     * Always a network call; these slots are never put in the dao.
     */
    override suspend fun getSessionClassroomSlots(
        sessionId: String,
        classroomId: String,
    ): Either<ClassroomSlots, Throwable> =
        api.getSessionClassroomSlots(sessionId, classroomId).map { it.toEntity() }

    override suspend fun registerToSlot(
        sessionId: String,
        classroomSlotId: Id<ClassroomSlot>,
    ): Either<Unit, Throwable> = api.registerToSlot(sessionId, classroomSlotId.raw)

    override suspend fun rsvpToSlot(classroomSlotId: Id<ClassroomSlot>, going: Boolean): Either<Unit, Throwable> =
        api.rsvp(classroomSlotId.raw, going)

    override suspend fun getClassroomSlotContext(slotId: Id<ClassroomSlot>): Either<ClassroomSlotContext, Throwable> =
        api.getClassroomSlotContext(slotId.raw).map {
            // valueOf matches the API type case-sensitively against program and path; any other
            // string throws IllegalArgumentException.
            ClassroomSlotContext(id = it._id, type = ClassroomSlotContext.Type.valueOf(it.type))
        }

    override suspend fun getAttendanceSheet(attendanceSheetId: String): Either<AttendanceSheet, Throwable> =
        api.getAttendanceSheet(attendanceSheetId).map { it.toEntity() }

    override suspend fun checkInToAttendanceSheet(attendanceSheetId: String, code: String): Either<Unit, Throwable> =
        api.checkIn(attendanceSheetId, code)
}
