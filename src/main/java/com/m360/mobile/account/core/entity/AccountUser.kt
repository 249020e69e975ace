package com.m360.mobile.account.core.entity

import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

/**
 * The signed-in user as the account knows it: identity, company, group memberships and password
 * settings. syncedAt is when it was last read from the API.
 */
data class AccountUser(
    val id: Id<User>,
    val mail: String,
    val name: String,
    val companyId: Id<Company>,
    val groupIds: List<Id<Group>>,
    val administratedGroupIds: List<Id<Group>>,
    val bCrypt: String,
    val hashVersion: HashVersion,
    val hasDefaultPassword: Boolean,
    val isFromSso: Boolean,
    val username: String?,
    val noEmail: Boolean,
    val syncedAt: Timestamp,
    val lcaGroupId: Id<Group>?,
) {
    enum class HashVersion {
        PBKDF2_BCRYPT_HASH,
        BCRYPT_HASH,
    }
}
