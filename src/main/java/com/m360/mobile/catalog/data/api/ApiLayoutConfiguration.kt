/*
 * Describes a catalog layout decoded with kotlinx.serialization: source and default language codes
 * plus a list of widgets carrying titles, translations, skill filters, a hidden flag and slides.
 */
package com.m360.mobile.catalog.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ApiLayoutConfiguration(
    val sourceLang: String,
    val defaultLang: String,
    val widgets: List<Widget>,
) {

    /**
     * Absent JSON keys take the defaults here, so a widget given only a type still decodes,
     * visible and with no slides.
     */
    @Serializable
    internal data class Widget(
        val type: String,
        val title: String? = null,
        val translations: List<TranslatedTitle>? = null,
        val filters: List<Filter>? = null,
        val hidden: Boolean = false,
        val slides: List<ApiCatalogSlide> = emptyList(),
    ) {

        @Serializable
        internal data class TranslatedTitle(
            val lang: String,
            val title: String,
        )

        @Serializable
        internal data class Filter(
            val type: FilterType,
            val skillIds: List<String>? = null,
        ) {

            @Serializable
            internal enum class FilterType {
                /**
                 * Only the JSON string "skills" maps to a filter type.
                 */
                @SerialName(value = "skills")
                Skills,
            }
        }
    }
}
