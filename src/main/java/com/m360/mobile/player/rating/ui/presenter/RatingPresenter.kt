/*
 * Shows the store rating popup after a course ends. onRatingTrigger asks the interactor once; if
 * the answer is yes, it logs the display and sets uiModel to displayed until consumeDisplay is
 * called. Accepting or declining marks the rating answered, after which the interactor no longer
 * prompts. Feedback answers are only logged.
 */
package com.m360.mobile.player.rating.ui.presenter

import com.m360.mobile.player.rating.core.boundary.RatingAnalytics
import com.m360.mobile.player.rating.core.interactor.RatingPromptInteractor
import com.m360.mobile.player.rating.ui.RatingUiModel
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Shows the store rating popup at the end of a course when [RatingPromptInteractor] says so.
 * The check runs once per presenter, however many course end states trigger it.
 */
class RatingPresenter(
    coroutineScope: CoroutineScope,
    private val analytics: RatingAnalytics,
    private val ratingPromptInteractor: RatingPromptInteractor,
) : CoroutineScope by coroutineScope {

    private val _uiModel = MutableStateFlow(RatingUiModel.hidden)
    val uiModel: KmpStateFlow<RatingUiModel> = KmpStateFlow(_uiModel)

    private var triggered = false

    fun onRatingTrigger() {
        // The interactor counts a finished course on each call, so repeated triggers would count
        // one course several times.
        if (triggered) return
        triggered = true
        if (ratingPromptInteractor.onCourseFinished()) {
            analytics.onRatingDisplayed()
            _uiModel.value = RatingUiModel.displayed
        }
    }

    /**
     * Goes back to hidden once the view has taken the display.
     */
    fun consumeDisplay() {
        _uiModel.value = RatingUiModel.hidden
    }

    fun onRatingAccepted() {
        ratingPromptInteractor.onRatingAnswered()
        analytics.onRatingAccepted()
    }

    fun onRatingDeclined() {
        ratingPromptInteractor.onRatingAnswered()
        analytics.onRatingDeclined()
    }

    fun onFeedbackAccepted() = analytics.onFeedbackAccepted()

    fun onFeedbackDeclined() = analytics.onFeedbackDeclined()
}
