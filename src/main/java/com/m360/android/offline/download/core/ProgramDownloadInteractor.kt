/*
 * Wraps the download center for a program screen: it reads a program's state, follows it, and
 * starts, cancels or deletes its download. subscribe registers a callback that turns each download
 * event into a DownloadState. unsubscribe removes the last registered callback. download turns the
 * center's outcome into a Response and logs an analytics event on success.
 */
package com.m360.android.offline.download.core

import com.m360.android.offline.download.AndroidDownloadCenter
import com.m360.android.offline.download.utils.DownloadCallback
import com.m360.android.offline.download.utils.NotEnoughSpaceException
import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.offline.analytics.OnOfflineProgramDownloadEvent
import com.m360.mobile.offline.core.entity.DownloadState
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.log.log
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts, cancels and deletes the offline copy of a program session, and reports the state of its
 * download to [listener] on the screen's scope.
 */
class ProgramDownloadInteractor @Inject constructor(
    private val downloadCenter: AndroidDownloadCenter,
    private val analyticsManager: AnalyticsManager,
    private val sharedModeRepository: SharedModeRepository,
    private val scope: CoroutineScope,
) {

    fun getDownloadState(programId: String): DownloadState = downloadCenter.getProgramDownloadState(programId)

    /**
     * Only the last subscribed callback is kept here, so a second subscribe replaces the callback
     * that unsubscribe will remove.
     */
    private var callback: DownloadCallback? = null

    /**
     * [listener] gets the new state of [programId] each time its download starts, ends or fails,
     * until [unsubscribe].
     */
    fun subscribe(programId: String, listener: (DownloadState) -> Unit) {
        downloadCenter.subscribe(
            programId,
            object : DownloadCallback {
                override fun started(id: String) = post(listener, DownloadState.DOWNLOADING)
                override fun error(e: Exception?, id: String) = post(listener, DownloadState.ERROR_WHILE_DOWNLOADING)
                override fun finished(id: String) = post(listener, DownloadState.DOWNLOADED)
                // A cancelled download goes back to DOWNLOADABLE rather than to an error state.
                override fun cancel(id: String) = post(listener, DownloadState.DOWNLOADABLE)
            }.also { callback = it },
        )
    }

    fun unsubscribe(programId: String) {
        // This does nothing if subscribe was never called.
        callback?.let { downloadCenter.unsubscribe(programId, it) }
    }

    private fun post(listener: (DownloadState) -> Unit, state: DownloadState) {
        // Launching the listener instead of calling it moves delivery into the scope, whatever
        // thread the center reports from.
        scope.launch { listener(state) }
    }

    fun download(programId: String): Response = try {
        // The analytics event is logged only if downloadProgram returns without throwing. The
        // event records whether shared mode is on.
        downloadCenter.downloadProgram(programId, null)
        analyticsManager.logEvent(OnOfflineProgramDownloadEvent(isSharedMode = sharedModeRepository.isSharedModeActivated()))
        Response.Success
    } catch (e: NotEnoughSpaceException) {
        log(e, Logger.Level.ERROR)
        Response.NotEnoughSpace
    } catch (e: IOException) {
        log(e, Logger.Level.ERROR)
        Response.Failure
    }

    fun cancel(programId: String) = downloadCenter.cancelProgramDownload(programId)

    /**
     * Returns true only when firstOrNull is exactly true. A null or false value there gives false.
     */
    fun delete(programId: String): Boolean = downloadCenter.deleteProgram(programId).firstOrNull == true

    sealed class Response {
        data object Success : Response()
        data object Failure : Response()
        data object NotEnoughSpace : Response()
    }
}
