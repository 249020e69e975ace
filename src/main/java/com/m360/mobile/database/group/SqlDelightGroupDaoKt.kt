/*
 * Converts between the Group model and the DbGroup row. toDb flattens ids to raw values, the type
 * to text and syncedAt to milliseconds, and toModel reverses each step. The type strings written
 * by toText are the same ones toGroupType matches, so every type reads back unchanged.
 */
@file:JvmName("SqlDelightGroupDaoKt")

package com.m360.mobile.database.group

import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.getRaws
import com.m360.mobile.util.toId
import com.m360.mobile.util.toIds

internal fun Group.toDb(): DbGroup {
    return DbGroup(
        id = this.id.raw,
        parentGroupId = this.parentGroupId?.raw,
        name = this.name,
        companyId = this.companyId.raw,
        ownerId = this.ownerId?.raw,
        learnerIds = this.learnerIds.getRaws(),
        groupAdminIds = this.groupAdminIds.getRaws(),
        allAdminIds = this.allAdminIds.getRaws(),
        coachIds = this.coachIds.getRaws(),
        authorIds = this.authorIds.getRaws(),
        message = this.message,
        syncedAt = this.syncedAt.milliseconds,
        type = this.type.toText()
    )
}

/**
 * The exhaustive when means a new Group.Type fails to compile here until it is given a text, and
 * toGroupType needs the same text to read it back.
 */
private fun Group.Type.toText(): String {
    return when (this) {
        Group.Type.PLATFORM -> "PLATFORM"
        Group.Type.PRIVATE -> "PRIVATE"
        Group.Type.PUBLIC -> "PUBLIC"
    }
}

/**
 * Null id-list columns become empty lists, so the resulting Group never holds null lists, and the
 * stored millisecond count is wrapped back into a Timestamp.
 */
internal fun DbGroup.toModel(): Group {
    return Group(
        id = this.id.toId(),
        parentGroupId = this.parentGroupId?.toId(),
        name = this.name,
        companyId = this.companyId.toId(),
        ownerId = this.ownerId?.toId(),
        learnerIds = this.learnerIds.orEmpty().toIds(),
        groupAdminIds = this.groupAdminIds.orEmpty().toIds(),
        allAdminIds = this.allAdminIds.orEmpty().toIds(),
        coachIds = this.coachIds.orEmpty().toIds(),
        authorIds = this.authorIds.orEmpty().toIds(),
        message = this.message,
        type = this.type.toGroupType(),
        syncedAt = Timestamp(this.syncedAt)
    )
}

// Unknown stored values fall back to PUBLIC
private fun String.toGroupType(): Group.Type {
    return when (this) {
        "PLATFORM" -> Group.Type.PLATFORM
        "PRIVATE" -> Group.Type.PRIVATE
        "PUBLIC" -> Group.Type.PUBLIC
        else -> Group.Type.PUBLIC
    }
}
