package com.m360.android.scorm.ui.player.view

import kotlinx.serialization.json.JsonPrimitive

/**
 * JavaScript commands run in the player page built by [ScormHtmlBuilder]. Arguments are written
 * as JSON strings, so any text is quoted safely.
 */
class ScormCommandFactory {

    fun navigateTo(targetNode: String): String = "scormPlayer.navigateTo(${JsonPrimitive(targetNode)});"

    fun navigateBack(): String = "scormPlayer.navigateBack();"

    fun navigateForward(): String = "scormPlayer.navigateForward();"

    /** Marks the running activity as suspended, commits, then reports the end of the SCORM. */
    fun suspend(): String = "scormPlayer.suspend();"

    /** Loads [url] in the content frame. */
    fun load(url: String): String = "scormPlayer.load(${JsonPrimitive(url)});"
}
