/*
 * Collects the achievement subscription in the injected scope and turns each emitted achievement
 * into one UI model: a popup when its status is EARNED, a toast otherwise. The state holds only
 * the latest model, so a later move replaces an earlier one before it is shown.
 */
package com.m360.mobile.achievements.ui.update.presenter

import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.core.interactor.SubscribeForAchievementsInteractor
import com.m360.mobile.achievements.ui.update.AchievementsUpdateUiModel
import com.m360.mobile.achievements.ui.update.popup.AchievementsPopupUiModelMapper
import com.m360.mobile.achievements.ui.update.toast.AchievementsToastUiModelMapper
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Follows the logged-in user's achievements while the screen lives: an earned achievement gives a
 * popup, a new point a toast. Null until the first move.
 */
class AchievementsUpdatePresenter(
    scope: CoroutineScope,
    private val subscribeForAchievementsInteractor: SubscribeForAchievementsInteractor,
    private val popupUiModelMapper: AchievementsPopupUiModelMapper,
    private val toastUiModelMapper: AchievementsToastUiModelMapper,
) : CoroutineScope by scope {

    private val _uiModel = MutableStateFlow<AchievementsUpdateUiModel?>(null)
    val uiModel: KmpStateFlow<AchievementsUpdateUiModel?> = KmpStateFlow(_uiModel)

    private var subscription: Job? = null

    fun start() {
        // Cancelling the previous job first keeps a single active subscription, so calling start
        // twice does not deliver each move twice.
        subscription?.cancel()
        subscription = launch {
            // Without a logged-in user the interactor returns an empty flow, so this coroutine
            // ends at once and the state stays null.
            subscribeForAchievementsInteractor.execute().collect { achievement ->
                _uiModel.value = if (achievement.status == Achievement.Status.EARNED) {
                    popupUiModelMapper.map(achievement)
                } else {
                    toastUiModelMapper.map(achievement)
                }
            }
        }
    }
}
