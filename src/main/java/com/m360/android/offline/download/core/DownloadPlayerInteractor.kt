/*
 * Downloads the Rustici player, but only when at least one course is stored offline. execute first
 * checks the repository, then builds a tracker under a fixed id with a Rustici notification
 * wrapper and passes it to the player downloader. NotEnoughSpaceException and IOException from
 * that download reach the caller.
 */
package com.m360.android.offline.download.core

import com.m360.android.offline.download.downloaders.RusticiPlayerDownloader
import com.m360.android.offline.download.notification.AndroidTracker
import com.m360.android.offline.download.notification.DownloadManager
import com.m360.android.offline.download.notification.GlobalDownloadNotificationHandler
import com.m360.android.offline.download.notification.NotificationTypeWrapper
import com.m360.android.offline.download.utils.NotEnoughSpaceException
import com.m360.mobile.rustici.data.OfflineRusticiRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.getOrDefault
import java.io.IOException

class DownloadPlayerInteractor(
    private val rusticiPlayerDownloader: RusticiPlayerDownloader,
    private val downloadManager: DownloadManager,
    private val notificationHandler: GlobalDownloadNotificationHandler,
    private val offlineRusticiRepository: OfflineRusticiRepository,
) {

    @Throws(NotEnoughSpaceException::class, IOException::class)
    suspend fun execute() {
        if (hasNoDownloadedCourse()) return
        val notificationWrapper = NotificationTypeWrapper.RusticiNotificationWrapper(notificationHandler, RUSTICI_PLAYER_ID)
        val tracker = AndroidTracker(RUSTICI_PLAYER_ID, downloadManager, notificationWrapper)
        rusticiPlayerDownloader.downloadPlayer(tracker)
    }

    /**
     * A repository failure makes getOrDefault return true, so a failed read skips the player
     * download instead of raising an error.
     */
    private suspend fun hasNoDownloadedCourse(): Boolean {
        val result = offlineRusticiRepository.getAllCourses()
        return when (result) {
            is Either.First -> Either.first<Boolean, Throwable>(result.value.isEmpty())
            is Either.Second -> Either.second<Boolean, Throwable>(result.value)
        }.getOrDefault(true)
    }

    companion object {
        /**
         * A single fixed id is shared by the tracker and its notification, so every player
         * download is tracked under the same entry.
         */
        const val RUSTICI_PLAYER_ID = "RusticiPlayer"
    }
}
