/*
 * Downloads a program session for offline use by fetching the detailed program, splitting the
 * courses of its modules into those that can be offline and those that cannot, and storing both
 * lists as the program's offline record. Both lists go to CourseDownloader under one
 * AndroidTracker registered with DownloadManager, and each course in either list counts as one
 * running child. When the tracker ends, ProgramDownloadCallback adds the current user to the
 * record's downloaders after a finish, or deletes the record and tries to delete its courses after
 * an error. Requests for a program already running only attach their parent tracker to the running
 * one.
 */
package com.m360.android.offline.download.downloaders

import com.m360.android.core.program.core.boundary.ProgramRepository
import com.m360.android.offline.download.notification.AndroidTracker
import com.m360.android.offline.download.notification.DownloadManager
import com.m360.android.offline.download.notification.GlobalDownloadNotificationHandler
import com.m360.android.offline.download.notification.NotificationTypeWrapper
import com.m360.android.offline.download.utils.BaseDownloadCallback
import com.m360.android.offline.download.utils.DiskSpaceWatcher
import com.m360.android.offline.download.utils.InvalidServerResponseException
import com.m360.android.offline.download.utils.NotEnoughSpaceException
import com.m360.android.offline.sync.core.interactor.util.DeleteOfflineCourse
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.offline.core.boundary.OfflineContentRepository
import com.m360.mobile.offline.core.entity.Dependencies
import com.m360.mobile.offline.core.entity.DownloadState
import com.m360.mobile.offline.core.entity.OfflineContent
import com.m360.mobile.offline.util.Tracker
import com.m360.mobile.richtext.RichTextParser
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.getOrNull
import com.m360.mobile.util.network.UrlConfigProvider
import com.m360.mobile.util.toId
import java.io.IOException
import kotlin.time.Duration
import kotlinx.coroutines.runBlocking

/**
 * Downloads a program session for offline use: the courses of its modules that can be offline,
 * and the information of the others so that they can be listed.
 */
class ProgramDownloader(
    urlConfigProvider: UrlConfigProvider,
    richTextParser: RichTextParser,
    downloadManager: DownloadManager,
    notificationHandler: GlobalDownloadNotificationHandler,
    diskSpaceWatcher: DiskSpaceWatcher,
    private val programRepository: ProgramRepository,
    private val courseDownloader: CourseDownloader,
    private val offlineContentRepository: OfflineContentRepository,
    private val deleteOfflineCourse: DeleteOfflineCourse,
    private val accountRepository: AccountRepository,
) : Downloader(urlConfigProvider, richTextParser, downloadManager, notificationHandler, diskSpaceWatcher) {

    @Throws(IOException::class, NotEnoughSpaceException::class)
    fun download(id: String, parentTracker: Tracker?) {
        synchronized(locker.getLocker(id)) {
            // This is checked with the lock held, before any fetch or store, so a repeated request
            // only waits on the running tracker.
            if (downloadManager.isAlreadyDownloading(id, parentTracker)) return
            checkDiskSpace()
            val program = runBlocking { programRepository.getDetailedProgram(id, Duration.ZERO) }.getOrNull()
            if (program == null) {
                // The parent is failed first so that nothing waiting on this program stays counted
                // as running.
                parentTracker?.failed(null)
                throw InvalidServerResponseException("Program not downloaded")
            }
            // Modules without a course are dropped here, so they neither add a dependency nor
            // count as a child.
            val courseModules = program.session.modules.filter { it.course != null }
            val dependencies = Dependencies().apply {
                // A course found in both an offline module and a non-offline module counts only as
                // downloadable. With modules [A offline, A not, B not], downloadable is [A] and
                // not downloadable is [B].
                downloadableCourseIds = courseModules.filter { it.canBeOffline }.mapNotNull { it.course }.distinct()
                notDownloadableCourseIds = courseModules.filterNot { it.canBeOffline }.mapNotNull { it.course }.distinct()
                    .filterNot { it in downloadableCourseIds }
            }
            val downloaders = offlineContentRepository.get(id).getOrNull()?.downloadedBy.orEmpty()
            // The downloadedBy list read just before is copied into the new record so that the
            // users who already held the program are kept.
            offlineContentRepository.store(dependencies.toProgramOfflineContent(id).copy(downloadedBy = downloaders))

            val programTracker = AndroidTracker(
                id,
                downloadManager,
                NotificationTypeWrapper.ProgramNotificationWrapper(notificationHandler, id),
            )
            // Courses that are not downloadable count too, so the example above waits on 2
            // children.
            val childCount = dependencies.downloadableCourseIds.size + dependencies.notDownloadableCourseIds.size
            // The floor of 1 lets a program with no course modules end: the tracker starts at 1,
            // and the call after downloadCourses takes it to 0.
            programTracker.runningChildNumber = maxOf(childCount, 1)
            programTracker.addFatherTracker(parentTracker)
            // The tracker becomes visible to getDownloadState and isAlreadyDownloading only from
            // this call on.
            downloadManager.startDownload(id, programTracker, ProgramDownloadCallback())
            try {
                // Downloadable courses carry a Program attempt context with this program's id. The
                // other courses are passed by id alone.
                courseDownloader.downloadCourses(
                    dependencies.downloadableCourseIds.map { AttemptContext.Program(it.toId(), id) },
                    dependencies.notDownloadableCourseIds,
                    programTracker,
                )
                if (childCount == 0) programTracker.childHasFinished()
            } catch (e: IOException) {
                // The failure reaches DownloadManager, whose call to ProgramDownloadCallback.error
                // deletes the stored record, and the exception is then rethrown.
                programTracker.failed(e)
                throw e
            } catch (e: NotEnoughSpaceException) {
                programTracker.failed(e)
                throw e
            }
        }
    }

    /**
     * Removes the program, then those of its courses that nothing else keeps.
     */
    fun delete(id: String): Boolean {
        val content = offlineContentRepository.get(id).getOrNull() ?: return false
        // Returns false when there is no record or its deletion fails, leaving the courses alone.
        offlineContentRepository.delete(id).getOrNull() ?: return false
        // With the program record gone, tryDelete no longer sees this program as a dependent.
        // Courses still needed elsewhere, or kept by the shared mode, are refused and stay.
        content.dependencies[OfflineContent.Type.COURSE].orEmpty().forEach { courseId ->
            runBlocking { deleteOfflineCourse.tryDelete(courseId) }
        }
        // Returns true even when some courses were refused.
        return true
    }

    override fun cancel(id: String) {
        // The tracker is removed before the deletion, so its later end triggers no callback.
        downloadManager.hasBeenCancelled(id)
        delete(id)
    }

    fun getDownloadState(id: String): DownloadState = when {
        // The running check comes first because a program still downloading already has a stored
        // record.
        downloadManager.currentDownloads.containsKey(id) -> DownloadState.DOWNLOADING
        offlineContentRepository.get(id).getOrNull() != null -> DownloadState.DOWNLOADED
        else -> DownloadState.DOWNLOADABLE
    }

    /** A finished program download is held by the current user; a failed one leaves nothing behind. */
    inner class ProgramDownloadCallback : BaseDownloadCallback() {
        override fun finished(id: String) {
            // This blocks the ending thread until the user is added to the downloaders.
            runBlocking(Dispatchers.IO) { addCurrentUserToDownloaders(id, accountRepository, offlineContentRepository) }
        }

        override fun error(e: Exception?, id: String) {
            delete(id)
        }
    }
}
