/*
 * Serializable wrapper that carries a set of user ids as a request body.
 */
package com.m360.mobile.user.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiUserIds(val ids: Set<String>)
