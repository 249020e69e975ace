/*
 * One language's translated name; the name may be absent from the JSON.
 */
package com.m360.mobile.catalog.data.api

import kotlinx.serialization.Serializable

@Serializable
data class Translation(
    val lang: String,
    val name: String? = null,
)
