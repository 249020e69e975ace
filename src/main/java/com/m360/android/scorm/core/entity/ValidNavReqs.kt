/*
 * Serializable pair of non-null boolean flags, stored under the serialized keys previous and
 * continue.
 */
package com.m360.android.scorm.core.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ValidNavReqs(
    @SerialName("previous")
    val canPrevious: Boolean,
    @SerialName("continue")
    val canContinue: Boolean
)
