/*
 * Serializable body carrying first and last name, password and sign token for account creation.
 */
package com.m360.mobile.account.data.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ApiCreateAccountBody(
    val firstName: String,
    val lastName: String,
    val password: String,
    val signToken: String,
)
