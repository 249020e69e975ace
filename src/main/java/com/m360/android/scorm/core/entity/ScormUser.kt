/*
 * Serializable pair of a user's _id and name; either may be null.
 */
package com.m360.android.scorm.core.entity

import kotlinx.serialization.Serializable

@Serializable
data class ScormUser(
    val _id: String?,
    val name: String?
)
