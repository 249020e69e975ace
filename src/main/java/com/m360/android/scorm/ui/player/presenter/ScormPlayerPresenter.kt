/*
 * Drives the SCORM player screen. start launches the attempt and, on success, stores it, starts
 * heartbeats and shows the content. After that, runtime events from the page save committed data,
 * record the last activity and load resources. Finishing or force-closing goes through the course
 * player's stop, which may ask the user to confirm first. All work runs as coroutines in the given
 * scope, and view calls happen in those coroutines.
 */
package com.m360.android.scorm.ui.player.presenter

import com.m360.android.scorm.R
import com.m360.android.scorm.core.boundary.ScormServer
import com.m360.android.scorm.core.interactor.launch.LaunchScormInteractor
import com.m360.android.scorm.core.interactor.resource.GetScormResourceInteractor
import com.m360.android.scorm.core.interactor.update.UpdateScormDataInteractor
import com.m360.android.scorm.core.interactor.update.UpdateScormLastActivityInteractor
import com.m360.android.scorm.ui.player.ScormPlayerContract
import com.m360.android.scorm.ui.player.model.ScormError
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.player.courseplayer.core.interactor.HeartbeatInteractor
import com.m360.mobile.player.courseplayer.core.interactor.StopCoursePlayerInteractor
import com.m360.mobile.player.courseplayer.ui.presenter.HeartbeatTimer
import com.m360.mobile.scorm.core.entity.ScormAttempt
import com.m360.mobile.util.Either
import com.m360.mobile.util.toId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.time.Duration

class ScormPlayerPresenter(
    private val scope: CoroutineScope,
    private val view: ScormPlayerContract.View,
    private val stopCoursePlayerInteractor: StopCoursePlayerInteractor,
    private val heartbeater: HeartbeatTimer,
    private val launchScormInteractor: LaunchScormInteractor,
    private val updateScormDataInteractor: UpdateScormDataInteractor,
    private val updateScormLastActivityInteractor: UpdateScormLastActivityInteractor,
    private val getScormResourceInteractor: GetScormResourceInteractor,
    private val scormServer: ScormServer,
) : ScormPlayerContract.Presenter {

    /**
     * Set only by a successful launch. While it is null, commits and resource requests are dropped
     * rather than queued.
     */
    private var scormAttempt: ScormAttempt? = null

    /**
     * Only heartbeat errors reach the view; the spent time reported on each tick is ignored.
     */
    private val heartbeatListener = object : HeartbeatTimer.Listener {
        override fun onSpentTime(spentTime: Duration) = Unit

        override fun onError(error: HeartbeatInteractor.Error) {
            view.showError(ScormError.HEARTBEAT_FAILED)
        }
    }

    override fun start(attemptId: String?, attemptContext: AttemptContext) {
        scope.launch {
            // The server is started before launching, so it is already running when showScorm
            // gives the view the base URL. A failed launch leaves it running until stop.
            scormServer.start()
            when (val response = launchScormInteractor.execute(attemptId?.toId(), attemptContext)) {
                is LaunchScormInteractor.Response.Success -> {
                    scormAttempt = response.scormAttempt
                    heartbeater.start(heartbeatListener)
                    view.showScorm(response.attemptId, response.scormAttempt, response.iFrameBaseUrl)
                }
                LaunchScormInteractor.Response.AlreadyCompleted -> view.finishAlreadyCompleted()
                is LaunchScormInteractor.Response.Failure -> view.showError(ScormError.LAUNCH_FAILED)
            }
        }
    }

    override fun stop() {
        // Unregisters the listener that start registered and stops the local server; both are
        // called even if the launch failed.
        heartbeater.stop(heartbeatListener)
        scormServer.stop()
    }

    override fun onForceClose() {
        close(forceClose = true)
    }

    override fun onScormInit() {
        // The content is running: time counts from here on.
        heartbeater.resume()
    }

    override fun onScormCommit(data: String) {
        // A commit that arrives before the launch succeeds is ignored.
        val attempt = scormAttempt ?: return
        scope.launch {
            updateScormDataInteractor.execute(attempt.attemptId, data)
                .onFailure { view.showError(ScormError.COMMIT_FAILED) }
        }
    }

    override fun onScormRequest(path: String, activityId: String) {
        val attempt = scormAttempt ?: return
        scope.launch {
            // The last activity is saved before the resource is resolved, and the result of the
            // save is not checked. A failed save still loads the resource.
            updateScormLastActivityInteractor.execute(attempt.attemptId, activityId)
            view.loadResource(getScormResourceInteractor.execute(attempt.scormId, path))
        }
    }

    override fun onScormFinish() {
        close(forceClose = false)
    }

    private fun close(forceClose: Boolean) {
        scope.launch {
            // forceClose is true only through onForceClose. When the stop answers
            // NeedsUserConfirmation, the view shows the close popup instead of finishing.
            when (val response = stopCoursePlayerInteractor.execute(StopCoursePlayerInteractor.Request(forceClose))) {
                StopCoursePlayerInteractor.Response.NeedsUserConfirmation -> view.showCloseConfirmPopup()
                is StopCoursePlayerInteractor.Response.Success -> view.finish(response.isAttemptClosedInPlayer)
                is StopCoursePlayerInteractor.Response.Failure -> view.finishWithError(R.string.scorm_close_error)
            }
        }
    }
}
