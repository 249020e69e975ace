package com.m360.mobile.group.core.entity

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * A group of a company, with its members by role. syncedAt is when it was last read from the API.
 */
data class Group(
    val id: Id<Group>,
    val parentGroupId: Id<Group>?,
    val name: String,
    val companyId: Id<Company>,
    val ownerId: Id<User>?,
    val learnerIds: List<Id<User>>,
    val groupAdminIds: List<Id<User>>,
    val allAdminIds: List<Id<User>>,
    val coachIds: List<Id<User>>,
    val authorIds: List<Id<User>>,
    val message: String?,
    val type: Type,
    val syncedAt: Timestamp,
) {
    /**
     * Everyone in the group, whatever their role, each once.
     */
    val allUserIds: List<Id<User>>
        get() = (listOfNotNull(ownerId) + learnerIds + groupAdminIds + allAdminIds + coachIds + authorIds).distinct()

    enum class Type {
        PLATFORM,
        PRIVATE,
        PUBLIC,
    }
}
