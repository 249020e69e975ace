package com.m360.mobile.account.data.api

import kotlinx.serialization.Serializable

/**
 * Account user as sent for shared-mode (offline) use; it has no company, administrated groups or
 * SSO flags.
 */
@Serializable
data class ApiOfflineAccountUser(
    val _id: String,
    val mail: String,
    val name: String,
    val groupIds: List<String> = emptyList(),
    val crypt: String? = null,
    val hashVersion: Int? = null,
    val username: String? = null,
    val noEmail: Boolean = false,
)
