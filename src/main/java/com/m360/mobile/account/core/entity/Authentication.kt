package com.m360.mobile.account.core.entity

import com.m360.mobile.util.network.ApiTokens

/**
 * The session of the signed-in account: its mail (empty until the account user is loaded) and the
 * API tokens.
 */
data class Authentication(
    val mail: String,
    val apiTokens: ApiTokens?,
)
