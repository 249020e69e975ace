/*
 * Parses the committed SCORM data as JSON and walks it recursively, finding status keys at any
 * depth inside objects or arrays.
 */
package com.m360.android.scorm.core.interactor.update

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Reads the SCORM runtime data committed by the content: SCORM 1.2 reports completion in
 * cmi.core.lesson_status, SCORM 2004 in cmi.completion_status and cmi.success_status.
 */
class UpdateScormAttemptHelper {

    /**
     * Unparsable data counts as not completed. For example,
     * {"cmi":{"core":{"lesson_status":"passed"}}} gives true, while a lesson_status of
     * "incomplete" gives false.
     */
    fun isCompleted(data: String): Boolean {
        val element = try {
            Json.parseToJsonElement(data)
        } catch (e: IllegalArgumentException) {
            return false
        }
        return statusValues(element).any { it in COMPLETED_STATUSES }
    }

    /**
     * A status key whose value is an object or an array is walked like any other key, not read as
     * a status.
     */
    private fun statusValues(element: JsonElement): List<String> = when (element) {
        is JsonObject -> element.flatMap { (key, value) ->
            if (key in STATUS_KEYS && value is JsonPrimitive) listOf(value.content)
            else statusValues(value)
        }
        is JsonArray -> element.flatMap { statusValues(it) }
        is JsonPrimitive -> emptyList()
    }

    companion object {
        private val STATUS_KEYS = setOf("lesson_status", "completion_status", "success_status")
        private val COMPLETED_STATUSES = setOf("completed", "passed", "failed")
    }
}
