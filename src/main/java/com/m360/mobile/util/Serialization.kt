package com.m360.mobile.util

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

private fun toMap(jsonObject: JsonObject): Map<String, Any?> = jsonObject.entries.associate { (key, value) -> key to value.value }
private fun toList(jsonArray: JsonArray): List<Any?> = jsonArray.map { value -> value.value }

/**
 * Only works with primitives, arrays (mutable lists) and map (mutable maps)
 */
val JsonElement.value: Any?
    get() = when (this) {
        is JsonObject -> toMap(this)
        is JsonArray -> toList(this)
        is JsonPrimitive -> parse()
    }

private fun JsonPrimitive.parse(): Any? = when {
    isString -> content
    // A quoted "null" never gets here, because isString keeps it as text.
    content == "null" -> null
    content == "true" -> true
    content == "false" -> false
    // Float is tried first, so "1.5" becomes a Float. A value Float can't hold as written goes to
    // Double, and one that neither holds stays a BigDecimal.
    content.contains(".") -> content.toBigDecimalOrNull()?.let { exact ->
        exact.toFloat().takeIf { it.isFinite() && it.toBigDecimal().compareTo(exact) == 0 }
            ?: exact.toDouble().takeIf { it.isFinite() && it.toBigDecimal().compareTo(exact) == 0 }
            ?: exact
    }
    else -> content.toIntOrNull() ?: content.toLongOrNull() ?: content.toBigIntegerOrNull()
}
