package com.m360.android.scorm.core.boundary

/**
 * Serves the SCORM files to the web view while the player is open.
 */
interface ScormServer {
    fun start()
    fun stop()
}
