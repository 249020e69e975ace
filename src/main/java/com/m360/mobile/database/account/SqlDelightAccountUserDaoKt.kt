/*
 * Converts between the row type DbAccountUser and the domain AccountUser. Ids are mapped to and
 * from their raw values, syncedAt to and from milliseconds, and the hash version to and from a
 * Long code.
 */
@file:JvmName("SqlDelightAccountUserDaoKt")

package com.m360.mobile.database.account

import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.util.toId
import com.m360.mobile.util.toIds
import com.m360.mobile.util.getRaws
import com.m360.mobile.util.Timestamp

internal fun DbAccountUser.toModel() = AccountUser(
    id = id.toId(),
    mail = mail,
    name = name,
    companyId = companyId.toId(),
    groupIds = groupIds.toIds(),
    administratedGroupIds = administratedGroupIds.toIds(),
    bCrypt = bCrypt,
    hashVersion = hashVersion.toHashVersion(),
    hasDefaultPassword = hasDefaultPassword,
    isFromSso = isFromSso,
    username = username,
    noEmail = noEmail,
    syncedAt = Timestamp(syncedAt),
    lcaGroupId = lcaGroupId?.toId(),
)

internal fun AccountUser.toDb() = DbAccountUser(
    id = id.raw,
    mail = mail,
    name = name,
    companyId = companyId.raw,
    groupIds = groupIds.getRaws(),
    administratedGroupIds = administratedGroupIds.getRaws(),
    bCrypt = bCrypt,
    hashVersion = hashVersion.toLong(),
    hasDefaultPassword = hasDefaultPassword,
    isFromSso = isFromSso,
    username = username,
    noEmail = noEmail,
    syncedAt = syncedAt.milliseconds,
    lcaGroupId = lcaGroupId?.raw,
)

/**
 * Stored rows hold the codes 1 and 2, so changing either one changes how existing rows are read
 * back.
 */
private fun AccountUser.HashVersion.toLong(): Long = when (this) {
    AccountUser.HashVersion.PBKDF2_BCRYPT_HASH -> 1L
    AccountUser.HashVersion.BCRYPT_HASH -> 2L
}

/**
 * Any code other than 1 reads as BCRYPT_HASH, including 2, 0 or an unknown value, so reading a row
 * never fails on its hash version.
 */
private fun Long.toHashVersion(): AccountUser.HashVersion = when (this) {
    1L -> AccountUser.HashVersion.PBKDF2_BCRYPT_HASH
    else -> AccountUser.HashVersion.BCRYPT_HASH
}
