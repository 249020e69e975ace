package com.m360.mobile.classroom.ui

/**
 * The session heading the slot selection screen.
 */
data class SessionSummaryUiModel(
    val title: String,
    val isAvailable: Boolean,
    val isUnavailabilityMessageVisible: Boolean,
    val unavailabilityMessage: String,
    val dates: String,
)
