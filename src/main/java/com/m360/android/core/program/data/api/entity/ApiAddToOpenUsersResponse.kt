package com.m360.android.core.program.data.api.entity

import kotlinx.serialization.Serializable

/**
 * Answer to joining an open-access session: a full session puts the user on its wait list.
 */
@Serializable
data class ApiAddToOpenUsersResponse(
    val waitList: Boolean = false,
)
