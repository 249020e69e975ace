package com.m360.mobile.player.navigation

import com.m360.mobile.util.navigation.Navigation

/**
 * Replaying one question of a course to answer it again, after a correction asked for a retry.
 * [onRetried] runs once the retry screen has been opened.
 */
sealed class PlayerRetryNavigation : Navigation() {
    data class ResponseRetry(
        val correctionId: String,
        val questionId: String,
        val courseId: String,
        val onRetried: () -> Unit = {},
    ) : PlayerRetryNavigation()
}
