/*
 * A catalog skill as the API sends it, with its languages, translated names and training elements;
 * only the id, name and two language fields are required.
 */
package com.m360.mobile.catalog.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiCatalogSkill(
    val _id: String,
    val name: String,
    val defaultLang: String,
    val sourceLang: String,
    val translations: List<Translation> = emptyList(),
    val translationsLangs: List<TranslationLang> = emptyList(),
    val elements: List<ApiCatalogTraining> = emptyList(),
) {
    @Serializable
    data class TranslationLang(
        val lang: String,
        val published: Boolean = false,
    )
}
