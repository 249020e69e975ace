package com.m360.android.core.program.core.entity

import kotlinx.serialization.Serializable

/**
 * Request body carrying a list of ids.
 */
@Serializable
data class IdListArguments(
    val ids: List<String>,
)
