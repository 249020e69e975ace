package com.m360.mobile.player.analytics

/**
 * Events of the video pitch question: recording, attaching and uploading the learner's video.
 */
interface VideoPitchAnalytics {
    fun onStartRecording()
    fun onAttachRecording()
    fun onUploadRecordingStart()
    fun onUploadFailed()
    fun onUploadRecordingSuccess()
    fun onDeleteRecordingConfirm()
}
