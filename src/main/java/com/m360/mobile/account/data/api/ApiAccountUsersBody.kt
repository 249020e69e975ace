/*
 * JSON body listing user ids; the Set drops duplicates before sending.
 */
package com.m360.mobile.account.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiAccountUsersBody(
    val userIds: Set<String>,
)
