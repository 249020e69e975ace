/*
 * Value holder pairing course, registration and user ids with a version and three nullable
 * strings.
 */
package com.m360.mobile.database.rustici

/**
 * Equality, hashing and copy compare all seven fields, including the nullable ones.
 */
data class DbRusticiCourse(
    val courseId: String,
    val registrationId: String,
    val userId: String,
    val version: Long,
    val configuration: String?,
    val runtimeXml: String?,
    val attemptId: String?,
)
