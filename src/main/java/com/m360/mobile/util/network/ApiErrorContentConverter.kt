/*
 * Ktor content converter that checks every response body for an API error envelope before normal
 * decoding. deserialize reads the body as text and asks findApiError whether it carries a string
 * or object error field. If it does, ApiErrorException is thrown; otherwise the text is decoded
 * into the requested type. Outgoing bodies are encoded with the same Json settings.
 */
package com.m360.mobile.util.network

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.serialization.ContentConverter
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.toByteArray
import io.ktor.utils.io.ByteReadChannel
import java.nio.charset.Charset
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.json.ClassDiscriminatorMode
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer

class ApiErrorContentConverter : ContentConverter {
    /**
     * Lenient decoding: unknown keys are skipped, bad values for fields with defaults fall back to
     * the default, and no class discriminator is written.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        encodeDefaults = true
        coerceInputValues = true
        classDiscriminatorMode = ClassDiscriminatorMode.NONE
    }

    @Suppress("DEPRECATION")
    override suspend fun serialize(
        contentType: ContentType,
        charset: Charset,
        typeInfo: TypeInfo,
        value: Any,
    ): OutgoingContent? {
        return super.serialize(contentType, charset, typeInfo, value)
    }

    @OptIn(InternalSerializationApi::class)
    override suspend fun deserialize(
        charset: Charset,
        typeInfo: TypeInfo,
        content: ByteReadChannel,
    ): Any? {
        // The whole body is read, and an empty body becomes an empty string.
        val text = String(content.toByteArray(), charset)

        // An error envelope wins over the requested type, so a body with an error field throws
        // even if it would also decode as that type.
        findApiError(text)?.let { apiError ->
            throw ApiErrorException(apiError, text)
        } ?: run {
            // Lookup order: a contextual serializer from the module, then one for the full Kotlin
            // type including generic arguments, then one for the bare class.
            val serializer = json.serializersModule.getContextual(typeInfo.type)
                ?: typeInfo.kotlinType?.let { serializer(it) ?: typeInfo.type.serializer() }
                ?: typeInfo.type.serializer()
            return json.decodeFromString(serializer, text)
        }
    }

    override suspend fun serializeNullable(
        contentType: ContentType,
        charset: Charset,
        typeInfo: TypeInfo,
        value: Any?,
    ): OutgoingContent? {
        return KotlinxSerializationConverter(json).serializeNullable(contentType, charset, typeInfo, value)
    }

    suspend fun findApiError(response: HttpResponse, cause: Throwable? = null): ApiErrorException? {
        val text = response.bodyAsText()
        return findApiError(text)?.let { ApiErrorException(it, text, cause) }
    }

    fun findApiError(text: String): ApiError? {
        return try {
            // A string error becomes the message alone; an object supplies message and _id, and
            // either may be missing.
            json.decodeFromString(InternalApiError.serializer(), text).error.let {
                when (it) {
                    is JsonPrimitive -> ApiError(it.content)
                    is JsonObject -> ApiError(getString(it, "message"), getString(it, "_id"))
                    else -> null
                }
            }
        } catch (_: Throwable) {
            // Any parse failure, including an ordinary body without an error field, means no error
            // was found.
            null
        }
    }

    private fun getString(jsonObject: JsonObject, key: String): String? {
        return jsonObject[key]?.jsonPrimitive?.content
    }
}
