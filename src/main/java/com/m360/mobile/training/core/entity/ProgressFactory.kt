package com.m360.mobile.training.core.entity

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * Builds a [Progress] from the progress the API sends for a training.
 */
object ProgressFactory {

    /**
     * A program session's progress is a percentage, or the result "success" / "failure" once the
     * session is finished; anything else counts as not started.
     */
    fun newInstanceFromProgram(userSessionProgress: JsonElement?): Progress {
        val primitive = userSessionProgress as? JsonPrimitive ?: return Progress.Running(0)
        primitive.intOrNull?.let { return Progress.Running(it) }
        return when (primitive.content.lowercase()) {
            "success", "succeeded", "passed" -> Progress.Success
            "failure", "failed" -> Progress.Failure
            else -> primitive.content.toIntOrNull()?.let { Progress.Running(it) } ?: Progress.Running(0)
        }
    }
}
