package com.m360.android.scorm.ui.player.view

import kotlinx.serialization.Serializable

/**
 * Names that differ between SCORM versions: the runtime object the content looks for, its
 * functions, and the data model elements the player sets or reads.
 */
@Serializable
data class ScormApiNames(
    val apiObject: String,
    val initialize: String,
    val terminate: String,
    val getValue: String,
    val setValue: String,
    val commit: String,
    val getLastError: String,
    val getErrorString: String,
    val getDiagnostic: String,
    val learnerId: String,
    val learnerName: String,
    val entry: String,
    val exit: String,
    val mode: String,
    val credit: String,
)
