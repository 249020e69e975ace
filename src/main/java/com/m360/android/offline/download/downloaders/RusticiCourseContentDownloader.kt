/*
 * Downloads a Rustici course package for offline use, under its own tracker attached to a parent
 * tracker. downloadCourseContent takes a per-course lock and skips the work if the download
 * manager already tracks this download. It then asks the course downloader whether a download is
 * needed, and if not, it tells the parent this child is done. Otherwise it registers the tracker
 * and runs the download on GlobalScope. On success it unpacks the zip into the course directory,
 * stores an offline content record and finishes the tracker.
 */
package com.m360.android.offline.download.downloaders

import com.m360.android.offline.download.notification.AndroidTracker
import com.m360.android.offline.download.notification.DownloadManager
import com.m360.android.offline.download.notification.GlobalDownloadNotificationHandler
import com.m360.android.offline.download.notification.NotificationTypeWrapper
import com.m360.android.offline.download.utils.DiskSpaceWatcher
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.media.data.FilePathProvider
import com.m360.mobile.offline.core.boundary.OfflineContentRepository
import com.m360.mobile.offline.core.entity.OfflineContent
import com.m360.mobile.offline.util.Tracker
import com.m360.mobile.richtext.RichTextParser
import com.m360.mobile.rustici.core.interactor.CourseContentDownloader
import com.m360.mobile.rustici.data.FileUnzipper
import com.m360.mobile.util.Either
import com.m360.mobile.util.getOrDefault
import com.m360.mobile.util.getOrNull
import com.m360.mobile.util.network.UrlConfigProvider
import java.io.IOException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class RusticiCourseContentDownloader(
    urlConfigProvider: UrlConfigProvider,
    downloadManager: DownloadManager,
    notificationHandler: GlobalDownloadNotificationHandler,
    richTextParser: RichTextParser,
    diskSpaceWatcher: DiskSpaceWatcher,
    private val offlineContentRepository: OfflineContentRepository,
    private val courseContentDownloader: CourseContentDownloader,
    private val fileUnzipper: FileUnzipper,
    private val filePathProvider: FilePathProvider,
) : Downloader(urlConfigProvider, richTextParser, downloadManager, notificationHandler, diskSpaceWatcher) {

    fun downloadCourseContent(
        attemptContext: AttemptContext,
        parentTracker: Tracker,
    ) {
        val courseId = attemptContext.courseId.raw
        val trackerId = getTrackerId(courseId)
        val tracker = AndroidTracker.createRusticiCourseContentTracker(trackerId)

        // The lock is keyed by tracker id, so two callers for the same course cannot both pass the
        // already-downloading check at once.
        synchronized(locker.getLocker(trackerId)) {
            if (!downloadManager.isAlreadyDownloading(trackerId, parentTracker)) {
                tracker.addFatherTracker(parentTracker)
                // runBlocking keeps the lock held while the suspending check runs. A failed result
                // becomes false, so an error in the check skips the download.
                val shouldDownload = runBlocking {
                    courseContentDownloader.shouldDownloadCourse(courseId)
                }.getOrDefault(false)

                if (!shouldDownload) {
                    // Tells the parent this child is done even when nothing is downloaded, so the
                    // parent is not left waiting on it.
                    parentTracker.childHasFinished()
                } else {
                    try {
                        downloadCourse(attemptContext, courseId, tracker, trackerId)
                    } catch (e: IOException) {
                        tracker.failed(e)
                        throw e
                    }
                }
            }
        }
    }

    /**
     * For example, course "abc" gives tracker id "abc_rustici", which keeps it apart from other
     * trackers for the same course.
     */
    private fun getTrackerId(courseId: String) = "${courseId}_rustici"

    private fun AndroidTracker.Companion.createRusticiCourseContentTracker(id: String) =
        AndroidTracker(
            id = id,
            downloadManager = downloadManager,
            notificationTypeWrapper = NotificationTypeWrapper.ElementNotificationWrapper(notificationHandler, id),
        )

    private fun downloadCourse(
        attemptContext: AttemptContext,
        courseId: String,
        tracker: Tracker,
        trackerId: String,
    ) {
        try {
            downloadManager.addDownloadTrackerSynchronized(trackerId, tracker)
            // The one child is the launched download, which onSuccess closes with
            // childHasFinished.
            tracker.runningChildNumber = 1

            // launch returns at once, so the caller returns before the download ends. The
            // surrounding catch covers only the registration and the launch, not errors thrown
            // inside the coroutine.
            GlobalScope.launch {
                when (
                    val result = courseContentDownloader.downloadCourse(
                        attemptContext = attemptContext,
                        courseId = courseId,
                    )
                ) {
                    is Either.First -> onSuccess(tracker, courseId)
                    is Either.Second -> tracker.failed(result.value as? Exception)
                }
            }
        } catch (e: IOException) {
            tracker.failed(e)
            throw e
        }
    }

    private fun onSuccess(
        tracker: Tracker,
        courseId: String,
    ) {
        // The player opens the course from its files, in the course's directory.
        fileUnzipper.unzip(filePathProvider.getCourseZipFilePath(courseId), filePathProvider.getCourseDirectoryPath(courseId))
        // The record is stored only after unzipping returns, so it is written once the files are
        // in place.
        runBlocking {
            // Keeps the users who had already downloaded this content
            val downloadedBy = offlineContentRepository.get(courseId).getOrNull()?.downloadedBy ?: emptyList()
            offlineContentRepository.store(
                OfflineContent(
                    id = OfflineContent.createRusticiId(courseId),
                    type = OfflineContent.Type.RUSTICI_COURSE_CONTENT,
                    dependencies = emptyMap(),
                    downloadedBy = downloadedBy,
                )
            )
        }

        // Closes the single running child set before the launch.
        tracker.childHasFinished()
    }

    /**
     * Cancellation only reports the id to the download manager.
     */
    override fun cancel(id: String) {
        downloadManager.hasBeenCancelled(id)
    }
}
