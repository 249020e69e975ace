/*
 * JSON body pairing a reset token with the new password to set.
 */
package com.m360.mobile.account.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiChangeForgottenPasswordBody(
    val token: String,
    val password: String,
)
