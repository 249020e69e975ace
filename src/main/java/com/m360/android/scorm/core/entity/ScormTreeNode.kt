package com.m360.android.scorm.core.entity

import kotlinx.serialization.Serializable

/**
 * One activity of the SCORM package's activity tree, as the player page reports it: [id] is the
 * activity identifier the page navigates to, [children] its sub-activities.
 */
@Serializable
data class ScormTreeNode(
    val id: String,
    val title: String? = null,
    val children: List<ScormTreeNode> = emptyList(),
)
