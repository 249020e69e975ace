package com.m360.mobile.course.data.api

import kotlinx.serialization.Serializable

/**
 * A sheet as the API sends it; body is its HTML content, createdFor the course it was written for.
 */
@Serializable
data class ApiSheet(
    val _id: String,
    val name: String? = null,
    val body: String? = null,
    val media: String? = null,
    val createdFor: String? = null,
    val downloadable: Boolean = false,
)
