package com.m360.mobile.rustici.core.entity

/**
 * Where the refresh of a Rustici attempt on the platform stands.
 */
enum class RefreshAttemptStatus {
    IN_PROGRESS,
    COMPLETED,
}
