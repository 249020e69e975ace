/*
 * Serializable request body pairing the current password with the new one.
 */
package com.m360.mobile.account.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiChangePasswordBody(
    val currentPw: String,
    val pw: String,
)
