/*
 * Acts as the Android implementation of DownloadCenter, forwarding each course, program and path
 * request to its own downloader, subscriptions to DownloadManager, and shared-mode counts to
 * GlobalDownloadNotificationHandler. Shared-mode sync runs in two halves. A begin call hands the
 * item count to the notification handler. Each subscribe call then attaches a kind-specific
 * callback that calls the matching end method once per finished or error event for that id.
 * Deletes of programs and paths are wrapped into Either so exceptions do not escape, while course
 * deletion runs a suspending call synchronously.
 */
package com.m360.android.offline.download

import com.m360.android.offline.download.downloaders.CourseDownloader
import com.m360.android.offline.download.downloaders.PathDownloader
import com.m360.android.offline.download.downloaders.ProgramDownloader
import com.m360.android.offline.download.notification.DownloadManager
import com.m360.android.offline.download.notification.GlobalDownloadNotificationHandler
import com.m360.android.offline.download.utils.BaseDownloadCallback
import com.m360.android.offline.download.utils.DownloadCallback
import com.m360.android.offline.sync.core.interactor.util.DeleteOfflineCourse
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.offline.core.entity.DownloadState
import com.m360.mobile.offline.util.Tracker
import com.m360.mobile.sharedmode.util.DownloadCenter
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.toId
import kotlinx.coroutines.runBlocking
import javax.inject.Singleton

@Singleton
class AndroidDownloadCenter(
    private val notificationHandler: GlobalDownloadNotificationHandler,
    private val downloadManager: DownloadManager,
    private val courseDownloader: CourseDownloader,
    private val programDownloader: ProgramDownloader,
    private val pathDownloader: PathDownloader,
    private val deleteOfflineCourse: DeleteOfflineCourse,
) : DownloadCenter {
    /**
     * Course downloads started here always use a Free attempt context built from the id, with null
     * as the second argument, whatever context the course really belongs to.
     */
    override fun downloadCourse(id: String) = courseDownloader.download(AttemptContext.Free(id.toId()), null)
    override fun downloadProgram(id: String, tracker: Tracker?) = programDownloader.download(id, tracker)
    override fun downloadPath(id: String, tracker: Tracker?) = pathDownloader.download(id, tracker)
    /**
     * runBlocking holds the calling thread until the suspending forceDelete completes, and its
     * result is returned directly.
     */
    override fun deleteCourse(id: String) = runBlocking { deleteOfflineCourse.forceDelete(id) }
    /**
     * Every Throwable, errors included, is caught and returned as Failure, so callers receive the
     * delete result or the exception and nothing propagates.
     */
    override fun deleteProgram(id: String): Either<Boolean, Throwable> =
        try { Success(programDownloader.delete(id)) } catch (e: Throwable) { Failure(e) }
    override fun deletePath(id: String): Either<Boolean, Throwable> =
        try { Success(pathDownloader.delete(id)) } catch (e: Throwable) { Failure(e) }

    fun cancelCourseDownload(id: String) = courseDownloader.cancel(id)
    fun cancelProgramDownload(id: String) = programDownloader.cancel(id)

    /**
     * A null id is passed straight through to DownloadManager, and the same callback can later be
     * removed with unsubscribe for a given id.
     */
    fun subscribe(id: String?, callback: DownloadCallback) = downloadManager.subscribe(id, callback)
    fun unsubscribe(id: String, callback: DownloadCallback) = downloadManager.unsubscribe(id, callback)

    override fun getCourseDownloadState(courseId: String) = courseDownloader.getDownloadState(courseId)
    override fun getProgramDownloadState(programId: String) = programDownloader.getDownloadState(programId)
    override fun getPathDownloadState(pathId: String) = pathDownloader.getDownloadState(pathId)

    override fun beginPathSharedModeSync(pathsNumber: Int) {
        notificationHandler.addSharedPath(pathsNumber)
    }

    /**
     * Every path id subscribed in shared mode shares the single pathSharedModeDownloadCallback
     * instance.
     */
    override fun subscribePathSharedModeCallback(id: String) {
        downloadManager.subscribe(id, pathSharedModeDownloadCallback)
    }

    override fun finishSharedPath() {
        notificationHandler.endSharedPath()
    }

    override fun beginProgramSharedModeSync(programsNumber: Int) {
        notificationHandler.addSharedProgram(programsNumber)
    }

    override fun subscribeProgramSharedModeCallback(id: String) {
        downloadManager.subscribe(id, programSharedModeDownloadCallback)
    }

    override fun finishSharedProgram() {
        notificationHandler.endSharedProgram()
    }

    override fun beginCourseSharedModeSync(coursesNumber: Int) {
        notificationHandler.addSharedCourses(coursesNumber)
    }

    override fun subscribeCourseSharedModeCallback(id: String) {
        downloadManager.subscribe(id, courseSharedModeDownloadCallback)
    }

    private fun finishSharedCourse() {
        notificationHandler.endSharedCourse()
    }

    /**
     * Success and failure are treated alike, so one shared-mode path counts as ended whether it
     * finished or failed.
     */
    private val pathSharedModeDownloadCallback = object : BaseDownloadCallback() {
        override fun finished(id: String) = finishSharedPath()

        override fun error(e: Exception?, id: String) = finishSharedPath()
    }

    private val programSharedModeDownloadCallback = object : BaseDownloadCallback() {
        override fun finished(id: String) = finishSharedProgram()

        override fun error(e: Exception?, id: String) = finishSharedProgram()
    }

    /**
     * Routes through the private finishSharedCourse, the only shared-mode end method that is not
     * part of DownloadCenter.
     */
    private val courseSharedModeDownloadCallback = object : BaseDownloadCallback() {
        override fun finished(id: String) = finishSharedCourse()

        override fun error(e: Exception?, id: String) = finishSharedCourse()
    }
}
