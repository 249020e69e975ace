/*
 * Describes downloaded content by id and type, the ids it depends on per type, and the users who
 * downloaded it.
 */
package com.m360.mobile.offline.core.entity

import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id

data class OfflineContent(
    val id: String,
    val type: Type,
    val dependencies: Map<Type, List<String>>,
    val downloadedBy: List<Id<User>>
) {
    enum class Type {
        PATH,
        PROGRAM,
        COURSE,
        ELEMENT,
        RUSTICI_PLAYER,
        RUSTICI_COURSE_CONTENT
    }

    companion object {
        /**
         * Prefixes the course id, e.g. "abc" gives "rustici_abc".
         */
        fun createRusticiId(courseId: String) = "rustici_$courseId"
    }
}
