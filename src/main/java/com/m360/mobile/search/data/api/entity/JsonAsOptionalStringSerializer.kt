/*
 * Converts a nullable string to and from a JSON object that wraps it under the key "raw", so
 * callers see a plain String? while the data keeps its wrapped form.
 */
package com.m360.mobile.search.data.api.entity

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object JsonAsOptionalStringSerializer : KSerializer<String?> {

    private val jsonSerializer = JsonElement.serializer()

    override val descriptor: SerialDescriptor
        get() = jsonSerializer.descriptor

    override fun deserialize(decoder: Decoder): String? {
        // The element must be an object, or jsonObject throws; a missing "raw" key gives null, and
        // a string whose text is "null" also decodes as null.
        val jsonElement = jsonSerializer.deserialize(decoder)
        // A JSON null inside "raw" comes through as the literal text "null"
        return jsonElement.jsonObject["raw"]?.jsonPrimitive?.content?.takeIf { it != "null" }
    }

    override fun serialize(encoder: Encoder, value: String?) {
        // A null value is written as a JSON null under "raw", which deserialize reads back as
        // null.
        encoder.encodeSerializableValue(
            jsonSerializer,
            JsonObject(mapOf("raw" to JsonPrimitive(value))),
        )
    }
}
