/*
 * Forwards each video pitch event to the AnalyticsManager under a fixed event name, attaching the
 * courseId given at construction as the course id property. One instance serves one course; events
 * for another course need a new instance.
 */
package com.m360.mobile.player.analytics

import com.m360.mobile.analytics.core.boundary.AnalyticsManager

/**
 * [VideoPitchAnalytics] sent through the [AnalyticsManager], each event tagged with its course.
 */
class PlayerVideoPitchAnalytics(
    private val analyticsManager: AnalyticsManager,
    private val courseId: String,
) : VideoPitchAnalytics {

    override fun onStartRecording() = log("Video pitch - Start recording")

    override fun onAttachRecording() = log("Video pitch - Attach recording")

    override fun onUploadRecordingStart() = log("Video pitch - Upload start")

    override fun onUploadFailed() = log("Video pitch - Upload failed")

    override fun onUploadRecordingSuccess() = log("Video pitch - Upload success")

    override fun onDeleteRecordingConfirm() = log("Video pitch - Delete recording")

    /**
     * Every event goes through here, so each one carries the same course id property.
     */
    private fun log(name: String) = analyticsManager.logEvent(name, mapOf("course id" to courseId))
}
