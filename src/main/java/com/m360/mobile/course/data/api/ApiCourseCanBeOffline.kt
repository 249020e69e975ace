/*
 * Serializable API payload pairing an element id with its offline-availability flag.
 */
package com.m360.mobile.course.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ApiCourseCanBeOffline(
    val _id: String,
    val canBeOffline: Boolean,
)
