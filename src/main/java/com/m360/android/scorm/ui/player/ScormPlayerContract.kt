/*
 * Defines the two sides of the SCORM player screen. The presenter gets lifecycle calls and the
 * page's runtime events: init, commit, resource request and finish. The view shows the content,
 * navigation buttons and errors, and ends the screen in one of three ways.
 */
package com.m360.android.scorm.ui.player

import androidx.annotation.StringRes
import com.m360.android.scorm.ui.player.model.NavigationViewVisibilitiesUiModel
import com.m360.android.scorm.ui.player.model.ScormError
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.scorm.core.entity.ScormAttempt

interface ScormPlayerContract {

    interface View {
        fun showScorm(attemptId: String, scormAttempt: ScormAttempt, iFrameBaseUrl: String)
        fun setNavigationViewVisibilities(viewVisibilities: NavigationViewVisibilitiesUiModel)
        fun loadResource(resourcePath: String)
        fun showError(error: ScormError)
        fun showCloseConfirmPopup()
        /**
         * The presenter passes whether the course player's stop left the attempt closed in the
         * player.
         */
        fun finish(isScormFinishedInPlayer: Boolean)
        fun finishWithError(@StringRes error: Int)
        fun finishAlreadyCompleted()
    }

    interface Presenter {
        /**
         * attemptId may be null; the presenter then launches with a null id.
         */
        fun start(attemptId: String?, attemptContext: AttemptContext)
        fun stop()
        fun onForceClose()
        fun onScormInit()
        fun onScormCommit(data: String)
        fun onScormRequest(path: String, activityId: String)
        fun onScormFinish()
    }
}
