/*
 * Models a catalog slide decoded from serialized data, with a list of per-language variants of its
 * title, media and link.
 */
package com.m360.mobile.catalog.data.api

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from the input, but translations has no default, so decoding
 * fails without it.
 */
@Serializable
internal data class ApiCatalogSlide(
    val layout: String,
    val title: String? = null,
    val mediaId: String? = null,
    val mediaPath: String? = null,
    val hidden: Boolean = false,
    val url: String? = null,
    val translations: List<Translation>,
) {
    /**
     * Title has no default, so each entry must include it, though it may be null.
     */
    @Serializable
    data class Translation(
        val lang: String,
        val title: String?,
        val mediaId: String? = null,
        val mediaPath: String? = null,
        val url: String? = null,
    )
}
