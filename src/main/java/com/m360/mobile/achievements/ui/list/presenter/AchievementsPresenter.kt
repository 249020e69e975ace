/*
 * Drives the achievements list screen. start records the user, shows Loading, then launches one
 * fetch in the injected scope. The fetch's result replaces the state with mapped content or a
 * mapped error. onRetry calls start again for the remembered user.
 */
package com.m360.mobile.achievements.ui.list.presenter

import com.m360.mobile.achievements.core.interactor.GetAchievementsInteractor
import com.m360.mobile.achievements.ui.list.mapper.AchievementsUiModelMapper
import com.m360.mobile.achievements.ui.list.model.AchievementsUiModel
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The achievements of one user, by category.
 */
class AchievementsPresenter(
    scope: CoroutineScope,
    private val getAchievementsInteractor: GetAchievementsInteractor,
    private val uiModelMapper: AchievementsUiModelMapper,
    private val errorUiModelMapper: ErrorUiModelMapper,
) : CoroutineScope by scope {

    private val _uiModel = MutableStateFlow<AchievementsUiModel>(AchievementsUiModel.Loading)
    val uiModel: KmpStateFlow<AchievementsUiModel> = KmpStateFlow(_uiModel)

    /**
     * Null until start runs, so onRetry before any start does nothing.
     */
    private var userId: String? = null

    fun start(userId: String) {
        this.userId = userId
        // Every start sets Loading again, retries included, so an error state is cleared before
        // the new fetch.
        _uiModel.value = AchievementsUiModel.Loading
        launch {
            // The interactor has already reported the error, so the failure branch only maps it
            // for display.
            _uiModel.value = when (val response = getAchievementsInteractor.execute(GetAchievementsInteractor.Request(userId))) {
                is GetAchievementsInteractor.Response.Success -> uiModelMapper.map(response.achievements)
                is GetAchievementsInteractor.Response.Failure -> AchievementsUiModel.Error(errorUiModelMapper.mapError(response.error))
            }
        }
    }

    fun onRetry() {
        userId?.let(::start)
    }
}
