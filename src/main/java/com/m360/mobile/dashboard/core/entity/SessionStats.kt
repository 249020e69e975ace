package com.m360.mobile.dashboard.core.entity

/**
 * A session with its key metrics: the share of learners who completed it and the share who
 * succeeded, both as fractions between 0 and 1.
 */
data class SessionStats(
    val session: Session,
    val completionRate: Float,
    val successRate: Float,
)
