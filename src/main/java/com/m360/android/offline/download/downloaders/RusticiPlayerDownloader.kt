/*
 * Downloads the Rustici player zip when the server's player version differs from the saved one,
 * then unpacks it and records it for offline use. downloadPlayer holds a per-id lock, does nothing
 * if the manager already tracks a download for the id, and checks disk space. It then compares the
 * two versions inside runBlocking. On a mismatch it registers a child AndroidTracker under the
 * parent tracker and starts download, whose coroutine calls onSuccess. onSuccess unzips the file,
 * saves the version, stores the offline record and finishes the child. A failed version lookup
 * goes to the parent tracker, and a failed download goes to the child tracker.
 */
package com.m360.android.offline.download.downloaders

import com.m360.android.offline.download.notification.AndroidTracker
import com.m360.android.offline.download.notification.DownloadManager
import com.m360.android.offline.download.notification.GlobalDownloadNotificationHandler
import com.m360.android.offline.download.notification.NotificationTypeWrapper
import com.m360.android.offline.download.utils.DiskSpaceWatcher
import com.m360.android.offline.download.utils.NotEnoughSpaceException
import com.m360.mobile.media.core.boundary.MediaContentRepository
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.media.data.FilePathProvider
import com.m360.mobile.offline.core.boundary.OfflineContentRepository
import com.m360.mobile.offline.core.entity.OfflineContent
import com.m360.mobile.offline.util.Tracker
import com.m360.mobile.richtext.RichTextParser
import com.m360.mobile.rustici.data.FileUnzipper
import com.m360.mobile.rustici.data.OfflineRusticiRepository
import com.m360.mobile.rustici.data.OnlineRusticiRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.network.UrlConfigProvider

import java.io.IOException

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class RusticiPlayerDownloader(
    urlConfigProvider: UrlConfigProvider,
    downloadManager: DownloadManager,
    notificationHandler: GlobalDownloadNotificationHandler,
    richTextParser: RichTextParser,
    diskSpaceWatcher: DiskSpaceWatcher,
    private val onlineRusticiRepository: OnlineRusticiRepository,
    private val offlineRusticiRepository: OfflineRusticiRepository,
    private val mediaContentRepository: MediaContentRepository,
    private val offlineContentRepository: OfflineContentRepository,
    private val fileUnzipper: FileUnzipper,
    private val filePathProvider: FilePathProvider,
) : Downloader(urlConfigProvider, richTextParser, downloadManager, notificationHandler, diskSpaceWatcher) {

    /**
     * Throws when the disk check fails; a failed version lookup is not thrown, the parent tracker
     * is told it failed instead.
     */
    @Throws(NotEnoughSpaceException::class, IOException::class)
    fun downloadPlayer(parentTracker: Tracker) {
        val content = mediaContentRepository.getRusticiPlayerZipFile()
        val id = content.id.raw
        // Locks on the object the locker gives for this id, so the already-downloading check and
        // the tracker registration below run as one step for callers sharing that lock.
        synchronized(locker.getLocker(id)) {
            if (!downloadManager.isAlreadyDownloading(id, parentTracker)) {
                // The disk check runs before any network call, and its exception leaves the method
                // without touching either tracker.
                checkDiskSpace()
                // runBlocking blocks the calling thread during both version lookups; the result is
                // Second with an error if either lookup failed, and First(Unit) otherwise.
                val result = runBlocking<Either<Unit, Throwable>> {
                    val remoteVersion = onlineRusticiRepository.getPlayerVersion()
                    val savedVersion = offlineRusticiRepository.getPlayerVersion()
                    // The remote lookup is checked first, so if both lookups fail, the remote
                    // error is the one reported.
                    when (remoteVersion) {
                        is Either.First -> when (savedVersion) {
                            is Either.First -> {
                                val version = remoteVersion.value
                                // For example, remote "2" and saved "1" start a download; if both
                                // are "2", the parent is told its child finished and nothing is
                                // fetched.
                                if (!isUpToDate(version, savedVersion.value)) {
                                    val tracker = AndroidTracker(
                                        id,
                                        downloadManager,
                                        NotificationTypeWrapper.ElementNotificationWrapper(notificationHandler, id)
                                    )
                                    tracker.addFatherTracker(parentTracker)
                                    // Set to 1 because this tracker's only work is the single zip
                                    // download; onSuccess calls childHasFinished on it once.
                                    tracker.runningChildNumber = 1
                                    downloadManager.addDownloadTrackerSynchronized(id, tracker)
                                    download(tracker, content, version)
                                } else {
                                   parentTracker.childHasFinished()
                                }
                                // This is returned both when a download was started and when the
                                // player is up to date, so the parent is not failed here; the
                                // download's outcome arrives later through the child tracker.
                                Either.first(Unit)
                            }
                            is Either.Second -> Either.second(savedVersion.value)
                        }
                        is Either.Second -> Either.second(remoteVersion.value)
                    }
                }
                if (result is Either.Second) {
                    // The cast gives null when the error is a Throwable that is not an Exception.
                    parentTracker.failed(result.value as? Exception)
                }
            }
        }
    }

    private fun download(
        tracker: AndroidTracker,
        mediaContent: MediaContent,
        version: String
    ) {
        try {
            // launch returns at once, so downloadPlayer returns and releases its lock while the
            // zip is still being fetched.
            GlobalScope.launch {
                val result = mediaContentRepository.downloadMediaContent(mediaContent)
                if (result is Either.First) {
                    // A successful fetch goes on to unpack and record the player; a failed one
                    // marks the child tracker as failed.
                    onSuccess(tracker, version, mediaContent)
                }
                if (result is Either.Second) {
                    tracker.failed(result.value as? Exception)
                }
            }
        } catch (e: IOException) {
            tracker.failed(e)
        }
    }

    private fun onSuccess(tracker: AndroidTracker, version: String, content: MediaContent) {
        // The offline player opens from the zip's files (its home page) in the player directory.
        fileUnzipper.unzip(filePathProvider.getPlayerZipFilePath(), filePathProvider.getPlayerDirectoryPath())
        // The version is saved only after unzip returns, so if unzip throws, the old version stays
        // and the next call downloads again.
        offlineRusticiRepository.savePlayerVersion(version)
        offlineContentRepository.store(
            OfflineContent(
                content.id.raw,
                OfflineContent.Type.RUSTICI_PLAYER,
                emptyMap(),
                emptyList()
            )
        )
        // Called last, so completion is reported only after the files, the version and the offline
        // record are all in place.
        tracker.childHasFinished()
    }

    /**
     * Plain string equality with no ordering: any difference, including an older remote version or
     * "1.2" against "1.2.0", counts as out of date.
     */
    private fun isUpToDate(version: String, savedVersion: String): Boolean =
        version == savedVersion

    @Throws(IOException::class)
    override fun cancel(id: String) {
        // Cancelling only notifies the download manager for the id.
        downloadManager.hasBeenCancelled(id)
    }
}
