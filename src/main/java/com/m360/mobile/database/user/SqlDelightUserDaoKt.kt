/*
 * Converts between the domain User and the DbUser row, unwrapping Id to its raw value and
 * Timestamp to milliseconds on the way in, and wrapping them again on the way out.
 */
package com.m360.mobile.database.user

import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp

internal fun User.toDb() = DbUser(
    id = id.raw,
    name = name,
    mail = mail,
    job = job,
    firstName = firstName,
    lastName = lastName,
    phone = phone,
    linkedInLink = linkedInLink,
    twitterLink = twitterLink,
    biography = biography,
    organisationName = organisationName,
    modifiedAt = modifiedAt?.milliseconds,
    syncedAt = syncedAt.milliseconds,
    isInvited = isInvited,
)

internal fun DbUser.toModel() = User(
    id = Id(id),
    name = name,
    mail = mail,
    job = job,
    firstName = firstName,
    lastName = lastName,
    phone = phone,
    linkedInLink = linkedInLink,
    twitterLink = twitterLink,
    biography = biography,
    organisationName = organisationName,
    isInvited = isInvited,
    modifiedAt = modifiedAt?.let { Timestamp(it) },
    syncedAt = Timestamp(syncedAt),
)
