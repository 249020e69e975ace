/*
 * Posts download notifications through the system NotificationManager. The result and the running
 * progress share one id, so each post replaces the previous one; debug messages use a second id
 * and stay separate. Every post goes through notify, which on Android O and later first creates
 * the low-importance channel. Creating a channel that already exists performs no operation there.
 */
package com.m360.android.core.utils.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * [NotificationCenter] on the system notification manager, in one low-importance channel.
 */
class NotificationCenterImpl(private val context: Context) : NotificationCenter {

    /**
     * Looked up from the context on each access rather than cached in a field.
     */
    private val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override fun showDownloadNotification(title: String, text: String) {
        // Auto-cancel lets a tap dismiss the result; posting under the download id replaces any
        // progress notification still shown.
        notify(DOWNLOAD_NOTIFICATION_ID, builder(title, text).setAutoCancel(true))
    }

    override fun showDownloadProgressNotification(
        title: String,
        text: String,
        max: Int,
        progress: Int,
        indeterminate: Boolean,
    ) {
        // Ongoing prevents swiping it away, and only-alert-once stops repeated progress updates
        // from alerting again.
        notify(
            DOWNLOAD_NOTIFICATION_ID,
            builder(title, text).setOngoing(true).setOnlyAlertOnce(true).setProgress(max, progress, indeterminate),
        )
    }

    override fun showDownloadDebugNotification(title: String, notificationActionMessage: String) {
        // Big-text style lets a long debug message expand past the single collapsed line.
        notify(
            DEBUG_NOTIFICATION_ID,
            builder(title, notificationActionMessage)
                .setStyle(NotificationCompat.BigTextStyle().bigText(notificationActionMessage)),
        )
    }

    override fun cancelDownloadNotification() {
        notificationManager.cancel(DOWNLOAD_NOTIFICATION_ID)
    }

    private fun builder(title: String, text: String): NotificationCompat.Builder =
        NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle(title)
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_LOW)

    private fun notify(id: Int, builder: NotificationCompat.Builder) {
        // Notification channels exist only from Android O, so earlier versions post without
        // creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            )
        }
        notificationManager.notify(id, builder.build())
    }

    private companion object {
        const val CHANNEL_ID = "downloads"
        const val CHANNEL_NAME = "Downloads"
        const val DOWNLOAD_NOTIFICATION_ID = 1001
        const val DEBUG_NOTIFICATION_ID = 1002
    }
}
