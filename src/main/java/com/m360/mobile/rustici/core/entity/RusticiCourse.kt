package com.m360.mobile.rustici.core.entity

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id

/**
 * A standard learning content course registered for a user in the Rustici engine, as kept on the
 * device to be played offline: [configuration] and [runtimeXml] are the engine's saved state.
 */
data class RusticiCourse(
    val courseId: Id<RusticiCourse>,
    val registrationId: String,
    val userId: Id<User>,
    val version: Int,
    val configuration: String?,
    val runtimeXml: String?,
    val attemptId: Id<Attempt>?,
)
