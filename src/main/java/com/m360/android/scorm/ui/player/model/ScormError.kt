package com.m360.android.scorm.ui.player.model

/**
 * Failures of the SCORM player; the view shows the constant name.
 */
enum class ScormError {
    LAUNCH_FAILED,
    COMMIT_FAILED,
    HEARTBEAT_FAILED,
}
