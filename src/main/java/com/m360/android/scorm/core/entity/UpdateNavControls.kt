/*
 * Serializable bundle of a ValidNavReqs value and a hideLmsUi string list, each possibly null.
 */
package com.m360.android.scorm.core.entity

import kotlinx.serialization.Serializable

@Serializable
data class UpdateNavControls(
    val validNavReqs: ValidNavReqs?,
    val hideLmsUi: List<String>?
)
