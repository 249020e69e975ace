package com.m360.android.core.program.core.entity

import kotlinx.serialization.Serializable

/**
 * Bibliothèque d'un groupe.
 */
@Serializable
data class ApiGroupsLibrary(
    val catalog: List<String>? = null,
    val coaches: List<String>? = null,
)
