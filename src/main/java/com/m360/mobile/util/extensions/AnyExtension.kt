/*
 * Converts arbitrary Kotlin values into kotlinx JsonElement trees by recursing through maps and
 * collections. Maps become objects, collections become arrays, and null, booleans, numbers,
 * strings and enums become leaves. Any other value is encoded with the serializer of its runtime
 * class.
 */
package com.m360.mobile.util.extensions

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
fun Any?.toJsonElement(): JsonElement {
	return when {
		this == null -> JsonNull
		this is Map<*, *> -> (this as Map<String, Any?>).toJsonElement()
		this is Collection<*> -> this.toJsonElement()
		this is Boolean -> JsonPrimitive(this)
		this is Number -> JsonPrimitive(this)
		this is String -> JsonPrimitive(this)
		// Enums are written through toString, so an enum that overrides toString is written as
		// that text rather than its name.
		this is Enum<*> -> JsonPrimitive(this.toString())
		// Anything else is encoded with the serializer of its runtime class
		else -> Json.encodeToJsonElement(this::class.serializer() as SerializationStrategy<Any>, this)
	}
}

fun Collection<*>.toJsonElement(): JsonElement {
	// Each element is converted recursively, so listOf(1, null, "a") becomes [1,null,"a"].
	return JsonArray(map { it.toJsonElement() })
}

fun Map<String, Any?>.toJsonElement(): JsonElement {
	// Keys are kept as they are, and each value is converted recursively.
	return JsonObject(mapValues { it.value.toJsonElement() })
}
