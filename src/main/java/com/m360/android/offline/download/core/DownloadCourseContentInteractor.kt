/*
 * Re-synchronises and downloads content for every course stored offline, one course at a time in
 * list order. execute reads the course ids from the offline repository, and for each id takes a
 * lock for its tracker id and skips the course if the download manager already reports a download
 * under that id. Otherwise it registers a new tracker and runs a chain of configuration sync,
 * download check, zip download and existing-course update. The outcome of that chain is reported
 * to the tracker. If the repository read fails, the id list is empty and nothing is downloaded.
 */
package com.m360.android.offline.download.core

import com.m360.android.offline.download.downloaders.Downloader
import com.m360.android.offline.download.notification.AndroidTracker
import com.m360.android.offline.download.notification.DownloadManager
import com.m360.android.offline.download.notification.GlobalDownloadNotificationHandler
import com.m360.android.offline.download.notification.NotificationTypeWrapper
import com.m360.mobile.rustici.core.entity.RusticiCourse
import com.m360.mobile.rustici.core.interactor.CourseContentDownloader
import com.m360.mobile.rustici.data.CourseConfigurationSynchronizer
import com.m360.mobile.rustici.data.OfflineRusticiRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.getOrDefault
import kotlinx.coroutines.runBlocking

class DownloadCourseContentInteractor(
    private val downloadManager: DownloadManager,
    private val courseConfigurationSynchronizer: CourseConfigurationSynchronizer,
    private val courseContentDownloader: CourseContentDownloader,
    private val notificationHandler: GlobalDownloadNotificationHandler,
    private val offlineRusticiRepository: OfflineRusticiRepository,
) {

    /**
     * Supplies the monitor for each tracker id, so two calls for the same course cannot run their
     * check-and-register steps at once.
     */
    private var locker = Downloader.Locker()

    suspend fun execute() {
        val courseIds = getDownloadedCourseIds().getOrDefault(emptyList())
        courseIds.forEach { downloadCourseContent(it) }
    }

    /**
     * Keeps only the course ids from the stored courses; a repository failure is passed through
     * unchanged as the second value.
     */
    suspend fun getDownloadedCourseIds(): Either<List<Id<RusticiCourse>>, Throwable> {
        val result = offlineRusticiRepository.getAllCourses()
        return when (result) {
            is Either.First -> Either.first(result.value.map { it.courseId })
            is Either.Second -> Either.second(result.value)
        }
    }

    @Throws(InterruptedException::class)
    private suspend fun downloadCourseContent(courseId: Id<RusticiCourse>) {
        // For a course id "abc" this gives "abc_rustici"; the tracker, the lock and the
        // notification all use this same id.
        val trackerId = getTrackerId(courseId.raw)
        val tracker = AndroidTracker.createRusticiCourseContentTracker(trackerId)
        synchronized(locker.getLocker(trackerId)) {
            // Skip courses whose content is already being downloaded
            if (downloadManager.isAlreadyDownloading(trackerId, null)) return
            downloadManager.addDownloadTrackerSynchronized(trackerId, tracker)
            // One unit of work is counted, matching the single childHasFinished or failed call at
            // the end of the chain.
            tracker.runningChildNumber = 1
            // Suspend calls are not allowed inside a synchronized block, so the chain runs in
            // runBlocking, which blocks this thread while it still holds the lock.
            runBlocking {
                // Each flatMapFirst step runs only if the previous one succeeded, so the first
                // failure skips every later step.
                val result = courseConfigurationSynchronizer.synchroniseCourse(courseId)
                    .flatMapFirst { courseContentDownloader.shouldDownloadCourse(courseId = courseId.raw) }
                    .flatMapFirst {
                        // When no download is needed, Success(Unit) stands in for the zip download
                        // so that updateExistingCourses still runs.
                        if (it) {
                            courseContentDownloader.downloadCourseContentZipFile(courseId.raw)
                        } else {
                            Success(Unit)
                        }
                    }
                    .flatMapFirst {
                        courseContentDownloader.updateExistingCourses(courseId)
                    }
                result.onFirst {
                    tracker.childHasFinished()
                }.onSecond {
                    // A failure that is a Throwable but not an Exception reaches the tracker as
                    // null.
                    tracker.failed(it as? Exception)
                }
            }
        }
    }

    private fun getTrackerId(courseId: String) = "${courseId}_rustici"

    /**
     * The tracker's notification wrapper uses the same id as the tracker, so its notifications
     * belong to this course.
     */
    private fun AndroidTracker.Companion.createRusticiCourseContentTracker(id: String): AndroidTracker {
        return AndroidTracker(
            id = id,
            downloadManager = downloadManager,
            notificationTypeWrapper = NotificationTypeWrapper.ElementNotificationWrapper(
                notificationHandler = notificationHandler,
                id = id,
            )
        )
    }
}
