package com.m360.android.core.utils.notification

/**
 * Shows the notifications of the offline downloads: one notification for the download in
 * progress or its result, and a separate one for debug messages.
 */
interface NotificationCenter {

    fun showDownloadNotification(title: String, text: String)

    fun showDownloadProgressNotification(title: String, text: String, max: Int, progress: Int, indeterminate: Boolean)

    fun showDownloadDebugNotification(title: String, notificationActionMessage: String)

    fun cancelDownloadNotification()
}
