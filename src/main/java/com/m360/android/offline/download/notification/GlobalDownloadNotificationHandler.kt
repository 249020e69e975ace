/*
 * Tracks the combined progress of a batch of downloads and keeps one Android download notification
 * in step with it. Callers report expected and completed byte amounts through addLength and
 * endLength, and report item and failure counts. Every byte report refreshes the notification.
 * While bytes are outstanding it shows a progress bar. Once the totals balance, a debounced job
 * shows either a done message or an error summary, then zeroes every counter for the next batch. A
 * separate set of shared counters, guarded by sharedLock, tracks a shared-mode sync and posts a
 * "modules updated" notice when all three reach zero.
 */
package com.m360.android.offline.download.notification

import com.m360.android.core.resources.data.ResourcesRepository
import com.m360.android.core.utils.notification.NotificationCenter
import com.m360.android.offline.R
import com.m360.mobile.util.log.Logger
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GlobalDownloadNotificationHandler(
    private val resourcesRepository: ResourcesRepository,
    private val notificationCenter: NotificationCenter,
) : CoroutineScope {

    companion object {

        /**
         * Completion waits this long after the totals balance, so a burst of end and add calls
         * within 500 ms yields a single final notification.
         */
        const val END_NOTIFICATION_DEBOUNCE_MS = 500L
        /**
         * Divisor that turns byte totals into KB for the progress text. The integer division drops
         * any remainder.
         */
        const val BYTES_IN_KB = 1024

    }

    // region Position

    private var totalByteDownloaded = 0L
    /**
     * Progress is outstanding while this exceeds totalByteDownloaded. Both totals are written
     * under byteCountLock, and resetHandler zeroes them from inside that lock.
     */
    private var totalByteToDownload = 0L
    private val byteCountLock = Any()

    /**
     * Started-item counters. Only the verbose log line reads them, and resetHandler zeroes them.
     */
    private val nbPath = AtomicInteger(0)

    private val nbProgram = AtomicInteger(0)

    private val nbCourse = AtomicInteger(0)

    private val nbElement = AtomicInteger(0)

    private val nbRusticiPlayer = AtomicInteger(0)

    /**
     * Failure counters. popFinishedWithError reads them to build the per-type suffix of the error
     * notification.
     */
    private val nbFailedPath = AtomicInteger(0)

    private val nbFailedProgram = AtomicInteger(0)

    private val nbFailedCourse = AtomicInteger(0)

    private val nbFailedRusticiPlayer = AtomicInteger(0)

    // endregion

    // region Handler's API
    fun addPath(): Int = nbPath.incrementAndGet()

    fun addProgram(): Int = nbProgram.incrementAndGet()

    fun addCourse(): Int = nbCourse.incrementAndGet()

    fun addCourseElement(): Int = nbElement.incrementAndGet()

    fun addRusticiPlayer(): Int = nbRusticiPlayer.incrementAndGet()

    fun failPath(): Int = nbFailedPath.incrementAndGet()

    fun failProgram(): Int = nbFailedProgram.incrementAndGet()

    fun failCourse(): Int = nbFailedCourse.incrementAndGet()

    fun failRusticiPlayer(): Int = nbFailedRusticiPlayer.incrementAndGet()

    /**
     * Each call must be matched by an endLength of the same amount. Otherwise the expected total
     * stays ahead and the completion job never reaches the done branch.
     */
    fun addLength(byteQuantity: Long, tag: String) {
        Logger.v { "$tag adding length $byteQuantity" }
        synchronized(byteCountLock) {
            totalByteToDownload += byteQuantity
        }
        updateUI()
    }

    /**
     * Once the downloaded total catches up with the expected total, the call below schedules the
     * debounced completion instead of showing progress.
     */
    fun endLength(byteQuantity: Long, tag: String) {
        Logger.v { "$tag ending length $byteQuantity" }
        synchronized(byteCountLock) {
            totalByteDownloaded += byteQuantity
        }
        updateUI()
    }
    // endregion

    // region Tools
    private fun resetHandler() {
        // Has no lock of its own and is called only from the completion job while it holds
        // byteCountLock.
        totalByteDownloaded = 0L
        totalByteToDownload = 0L
        nbPath.set(0)
        nbProgram.set(0)
        nbCourse.set(0)
        nbElement.set(0)
        nbRusticiPlayer.set(0)
        nbFailedPath.set(0)
        nbFailedProgram.set(0)
        nbFailedCourse.set(0)
        nbFailedRusticiPlayer.set(0)
        displayError = false
    }

    private var notificationEndJob: Job? = null

    @Suppress("detekt:LongMethod")
    private fun updateUI() {
        Logger.v { "$totalByteDownloaded / $totalByteToDownload, $nbProgram programs, $nbPath paths, $nbCourse courses, $nbElement course elements, $nbRusticiPlayer rustici players" }
        @Suppress("ComplexCondition")
        if (totalByteToDownload > totalByteDownloaded) {
            popState()
        } else {
            synchronized(byteCountLock) {
                // Cancelling the previous job restarts the 500 ms window, so only the last
                // balanced update in a burst reaches the final notification. The job runs on
                // Dispatchers.IO, the scope's context.
                notificationEndJob?.cancel()
                notificationEndJob = launch {
                    delay(END_NOTIFICATION_DEBOUNCE_MS)
                    // The check and the reset run under the byte lock, so no length can be added
                    // between them.
                    synchronized(byteCountLock) {
                        // An addLength may arrive during the delay. In that case the job shows
                        // progress and returns without resetting, so the new batch keeps its
                        // totals.
                        if (totalByteToDownload > totalByteDownloaded) {
                            popState()
                            return@launch
                        }
                        // error() sets displayError, and it selects the error summary over the
                        // plain done message.
                        if (displayError) {
                            popFinishedWithError()
                            // Resetting after the final notification lets the next batch start from zero
                            // bytes and zero counters.
                            resetHandler()
                        } else {
                            popFinish()
                            resetHandler()
                        }
                    }
                }
            }
        }
    }
    // endregion

    // region Android notifier

    private fun popFinish() {
        val title = resourcesRepository.getString(R.string.title_downloading)
        val text = resourcesRepository.getString(R.string.download_done)

        // Cancelling first makes the done message replace the progress notification rather than
        // sit beside it.
        notificationCenter.cancelDownloadNotification()
        notificationCenter.showDownloadNotification(title, text)
    }

    @Suppress("detekt:MaxLineLength")
    private fun popFinishedWithError() {
        val title = resourcesRepository.getString(R.string.download_done)
        var text = resourcesRepository.getString(R.string.error_download_done)

        val pathError = nbFailedPath.get()
        val programError = nbFailedProgram.get()
        val courseError = nbFailedCourse.get()
        val rusticiError = nbFailedRusticiPlayer.get()

        // The suffix is added only when at least one failure counter is non-zero. For example, 1
        // failed program and 2 failed courses add the programs, courses and rustici-player plural
        // strings, with counts 1, 2 and 0, in parentheses.
        if (courseError != 0 || programError != 0 || pathError != 0 || rusticiError != 0) {
            text = "$text (${
                resourcesRepository.getQuantityString(
                    R.plurals.conjugated_programs,
                    programError,
                    programError
                )
            }, ${resourcesRepository.getQuantityString(R.plurals.conjugated_course, courseError, courseError)}, ${
                resourcesRepository.getQuantityString(
                    R.plurals.conjugated_rustici_player,
                    rusticiError,
                    rusticiError
                )
            })"
        }

        notificationCenter.cancelDownloadNotification()
        notificationCenter.showDownloadNotification(title, text)
    }

    private fun popState() {
        // Example: 10240 of 40960 bytes gives 10 and 40 KB, so progress is 100 * 10 / 40 = 25.
        val currentProgress = (totalByteDownloaded / BYTES_IN_KB)
        val totalProgress = (totalByteToDownload / BYTES_IN_KB)

        val progress =
            if (totalProgress == 0L) {
                // A total under 1024 bytes truncates to 0 KB. It is shown as 100 to avoid dividing
                // by zero.
                100
            } else {
                ((100 * currentProgress) / totalProgress).toInt()
            }

        val title = resourcesRepository.getString(R.string.title_downloading)
        val text = resourcesRepository.getString(R.string.download_progress, currentProgress, totalProgress)

        notificationCenter.showDownloadProgressNotification(
            title,
            text,
            100,
            progress,
            false
        )
    }
    // endregion

    // region Shared resources

    private var sharedCourseNumber = 0

    private var sharedProgramNumber = 0

    private var sharedPathNumber = 0

    /**
     * Assigns rather than adds, so a second call replaces the pending course count.
     */
    fun addSharedCourses(coursesNumber: Int) {
        synchronized(sharedLock) {
            sharedCourseNumber = coursesNumber
        }
    }

    fun endSharedCourse() {
        synchronized(sharedLock) {
            // Decrements, clamped at zero. The check below runs inside the same lock, so the
            // notice cannot be skipped by a concurrent decrement.
            sharedCourseNumber = (sharedCourseNumber - 1).coerceAtLeast(0)
            if (isSharedModeSyncFinished()) {
                showOfflineModulesUpdatedNotification()
            }
        }
    }

    fun addSharedProgram(programNumber: Int) {
        synchronized(sharedLock) {
            sharedProgramNumber = programNumber
        }
    }

    fun endSharedProgram() {
        synchronized(sharedLock) {
            sharedProgramNumber = (sharedProgramNumber - 1).coerceAtLeast(0)
            if (isSharedModeSyncFinished()) {
                showOfflineModulesUpdatedNotification()
            }
        }
    }

    fun addSharedPath(pathNumber: Int) {
        synchronized(sharedLock) {
            sharedPathNumber = pathNumber
        }
    }

    fun endSharedPath() {
        synchronized(sharedLock) {
            sharedPathNumber = (sharedPathNumber - 1).coerceAtLeast(0)
            if (isSharedModeSyncFinished()) {
                showOfflineModulesUpdatedNotification()
            }
        }
    }

    // endregion

    // region Notification errors

    private var displayError = false

    /**
     * Flags the batch for the error summary and sets every shared counter to -1, so
     * isSharedModeSyncFinished is false at once. Then it refreshes the byte notification.
     */
    fun error() {
        displayError = true
        synchronized(sharedLock) {
            sharedCourseNumber = -1
            sharedProgramNumber = -1
            sharedPathNumber = -1
        }
        updateUI()
    }

    // endregion

    // region Debug tools

    /**
     * Shows a debug download notification carrying [message].
     */
    fun debugNotification(message: String) {
        notificationCenter.showDownloadDebugNotification(
            title = "Download Debug",
            notificationActionMessage = message
        )
    }

    // endregion

    // region Toolbox
    override val coroutineContext = Dispatchers.IO

    private val sharedLock = Any()

    /**
     * True only when all three shared counters are exactly zero. The -1 values left by error() do
     * not count as finished.
     */
    private fun isSharedModeSyncFinished() =
        sharedCourseNumber == 0 && sharedProgramNumber == 0 && sharedPathNumber == 0

    /**
     * Posts without cancelling first, unlike popFinish.
     */
    private fun showOfflineModulesUpdatedNotification() {
        notificationCenter.showDownloadNotification(
            resourcesRepository.getString(R.string.download_done),
            resourcesRepository.getString(R.string.offline_mode_modules_updated_alert)
        )
    }

// endregion
}
