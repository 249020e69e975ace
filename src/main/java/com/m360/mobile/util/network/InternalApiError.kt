package com.m360.mobile.util.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The body of an API error: {"error": "code"} or {"error": {"message": "code", "_id": "..."}}.
 */
@Serializable
internal data class InternalApiError(val error: JsonElement)
