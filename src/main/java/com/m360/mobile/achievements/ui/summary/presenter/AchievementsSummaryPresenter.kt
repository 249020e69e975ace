/*
 * Drives the achievements summary. start stores the user, shows Loading and launches one fetch in
 * the injected scope. That fetch replaces the state with mapped content or a mapped error. onRetry
 * repeats start for the stored user. Retries always use the last user passed to start.
 */
package com.m360.mobile.achievements.ui.summary.presenter

import com.m360.mobile.achievements.core.interactor.GetAchievementsSummaryInteractor
import com.m360.mobile.achievements.ui.summary.mapper.AchievementsSummaryUiModelMapper
import com.m360.mobile.achievements.ui.summary.model.AchievementsSummaryUiModel
import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The current achievement of each type of one user.
 */
class AchievementsSummaryPresenter(
    scope: CoroutineScope,
    private val getAchievementsSummaryInteractor: GetAchievementsSummaryInteractor,
    private val uiModelMapper: AchievementsSummaryUiModelMapper,
    private val errorUiModelMapper: ErrorUiModelMapper,
) : CoroutineScope by scope {

    private val _uiModel = MutableStateFlow<AchievementsSummaryUiModel>(AchievementsSummaryUiModel.Loading)
    val uiModel: KmpStateFlow<AchievementsSummaryUiModel> = KmpStateFlow(_uiModel)

    /**
     * Null until start runs, so onRetry before any start does nothing.
     */
    private var userId: String? = null

    fun start(userId: String) {
        this.userId = userId
        // Every start sets Loading again, retries included, so a previous error or content is
        // cleared before the new fetch.
        _uiModel.value = AchievementsSummaryUiModel.Loading
        launch {
            val request = GetAchievementsSummaryInteractor.Request(userId)
            // The interactor has already reported any failure, so this branch only maps the error
            // for display.
            _uiModel.value = when (val response = getAchievementsSummaryInteractor.execute(request)) {
                is GetAchievementsSummaryInteractor.Response.Success -> uiModelMapper.map(response.achievements)
                is GetAchievementsSummaryInteractor.Response.Failure ->
                    AchievementsSummaryUiModel.Error(errorUiModelMapper.mapError(response.error))
            }
        }
    }

    fun onRetry() {
        userId?.let(::start)
    }
}
