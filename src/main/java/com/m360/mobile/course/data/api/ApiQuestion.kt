/*
 * Wire shape shared by every question kind: one flat object whose qtype tells which optional
 * fields, such as list1 and list2, answers, list, image, questionText or openMode, carry the
 * content.
 */
package com.m360.mobile.course.data.api

import kotlinx.serialization.Serializable

/**
 * A question as the API sends it; which fields are set depends on qtype.
 */
@Serializable
data class ApiQuestion(
    val _id: String,
    val qtype: String,
    val name: String? = null,
    val description: String? = null,
    val media: String? = null,
    val questionText: String? = null,
    val list1: List<String>? = null,
    val list2: List<String>? = null,
    val answers: List<String>? = null,
    val order: Boolean = false,
    val list: List<String>? = null,
    val image: Image? = null,
    val openMode: String? = null,
) {
    /**
     * Only the image's _id is required; its company, extension, date and size may all be absent.
     */
    @Serializable
    data class Image(
        val _id: String,
        val company: String? = null,
        val extension: String? = null,
        val modifiedAt: String? = null,
        val width: Int? = null,
        val height: Int? = null,
    )
}
