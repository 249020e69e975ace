/*
 * Serializable skill record keyed by _id; an absent name decodes as null and an absent used as 0.
 */
package com.m360.android.core.program.core.entity

import kotlinx.serialization.Serializable

@Serializable
data class ApiSkill(
    val _id: String,
    val name: String? = null,
    val used: Int = 0,
)
