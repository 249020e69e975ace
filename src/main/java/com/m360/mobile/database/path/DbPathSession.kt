/*
 * Immutable value holding one stored session row, tied to a path by pathId.
 */
package com.m360.mobile.database.path

/**
 * endDate, remainingSeats and currentLang may be null; dates and syncedAt are plain Long values.
 */
data class DbPathSession(
    val pathId: String,
    val id: String,
    val groupId: String,
    val runningStatus: String,
    val startDate: Long,
    val endDate: Long?,
    val defaultLang: String,
    val sourceLang: String,
    val syncedAt: Long,
    val registrationRequest: String?,
    val hasPendingRegistrationRequest: Boolean,
    val hasDeclinedRegistrationRequest: Boolean,
    val isEnrolled: Boolean,
    val isInCatalog: Boolean,
    val isMostRelevant: Boolean,
    val remainingSeats: Long?,
    val currentLang: String?,
    val isTokenBasedAccessible: Boolean,
)
