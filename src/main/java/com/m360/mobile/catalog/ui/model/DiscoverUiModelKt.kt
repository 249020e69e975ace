/*
 * Converts a DiscoverSectionId to and from a JSON string with the default kotlinx Json instance;
 * decoding throws a serialization exception on malformed or mismatched text.
 */
@file:JvmName("DiscoverUiModelKt")

package com.m360.mobile.catalog.ui.model

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

fun DiscoverSectionId.toExtra(): String {
    return Json.encodeToString(this)
}

fun String.toSectionId(): DiscoverSectionId {
    return Json.decodeFromString(this)
}
