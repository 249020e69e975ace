/*
 * Converts two API account payloads into AccountUser, setting syncedAt to the current time when
 * the conversion runs. The full profile payload supplies the company, administrated groups, SSO
 * and default-password flags, and the LCA group. The offline payload has none of these, so the
 * caller passes the company and the rest default to empty, false or null. Both share one
 * hash-version decoder.
 */
package com.m360.mobile.account.data

import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.account.data.api.ApiMe
import com.m360.mobile.account.data.api.ApiOfflineAccountUser
import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.toId
import com.m360.mobile.util.toIds

/**
 * Needs at least one company: first() throws NoSuchElementException on an empty list, and any
 * further companies are ignored.
 */
internal fun ApiMe.toAccountUser() = AccountUser(
    id = _id.toId(),
    mail = mail,
    name = name,
    companyId = companies.first().toId(),
    groupIds = groups.toIds(),
    administratedGroupIds = administratedGroups.toIds(),
    bCrypt = crypt ?: "",
    hashVersion = hashVersion.toHashVersion(),
    hasDefaultPassword = defaultPw,
    isFromSso = fromSSO,
    username = username,
    noEmail = noEmail,
    syncedAt = Timestamp.now(),
    lcaGroupId = LCAGroupInfo?._id?.toId()
)

internal fun ApiOfflineAccountUser.toAccountUser(companyId: Id<Company>) = AccountUser(
    id = _id.toId(),
    mail = mail,
    name = name,
    companyId = companyId,
    groupIds = groupIds.toIds(),
    administratedGroupIds = emptyList(),
    bCrypt = crypt ?: "",
    hashVersion = hashVersion.toHashVersion(),
    hasDefaultPassword = false,
    isFromSso = false,
    username = username,
    noEmail = noEmail,
    syncedAt = Timestamp.now(),
    lcaGroupId = null
)

// Unknown versions are reported and fall back to plain bcrypt
private fun Int?.toHashVersion(): AccountUser.HashVersion = when (this) {
    1 -> AccountUser.HashVersion.PBKDF2_BCRYPT_HASH
    2 -> AccountUser.HashVersion.BCRYPT_HASH
    // A missing hash version is treated the same as version 2.
    null -> AccountUser.HashVersion.BCRYPT_HASH
    else -> {
        Logger.report(IllegalArgumentException("Unknown hashVersion ($this)"))
        AccountUser.HashVersion.BCRYPT_HASH
    }
}
