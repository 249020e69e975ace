package com.m360.mobile.dashboard.ui.userbreakdown

/**
 * Opens the progress of each learner of the session [sessionId].
 */
data class UserBreakdownNavigation(val sessionId: String)
