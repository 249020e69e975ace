/*
 * Backs the learner correction detail screen with a state flow of the screen model and a flow of
 * one-off navigation events. start resets the state to Loading, runs the interactor in the
 * injected UI scope, and replaces the state with the mapped success or failure. The page, retry
 * and forum handlers act only once the state holds Content, and return silently while it is
 * Loading or Error. Navigation goes through a shared flow with no replay, so an event emitted
 * while nothing collects it is dropped.
 */
package com.m360.mobile.validations.ui.correction

import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.forum.config.ForumConfig
import com.m360.mobile.forum.navigation.ForumNavigation
import com.m360.mobile.player.navigation.PlayerRetryNavigation
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.navigation.Navigation
import com.m360.mobile.validations.core.interactor.GetCorrectionInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@Suppress("MemberVisibilityCanBePrivate")
class LearnerCorrectionDetailPresenter(
    uiScope: CoroutineScope,
    private val uiModelMapper: LearnerCorrectionDetailUiModelMapper,
    private val interactor: GetCorrectionInteractor,
    private val configRepository: ConfigRepository,
) : CoroutineScope by uiScope {
    private val _uiModel: MutableStateFlow<CorrectionDetailUiModel> =
        MutableStateFlow(CorrectionDetailUiModel.Loading)
    val uiModel: KmpStateFlow<CorrectionDetailUiModel> = KmpStateFlow(_uiModel)

    private val _navigation = MutableSharedFlow<Navigation>()
    val navigation: KmpFlow<Navigation> = KmpFlow(_navigation)

    fun start(correctionId: String, forceRefresh: Boolean) {
        _uiModel.value = CorrectionDetailUiModel.Loading
        // The same flag goes into the request and into the mapper, so the forum button text is
        // built from the same setting the data was fetched with.
        val isForumEnabled = configRepository.getConfigValue(ForumConfig.isCoachingFeedbackEnabled)
        val request = GetCorrectionInteractor.Request(correctionId, forceRefresh, isForumEnabled)

        launch {
            // Each call launches its own coroutine, so if start is called again before the first
            // call finishes, whichever result arrives last overwrites the state.
            val uiModel = when (val response = interactor.execute(request)) {
                is GetCorrectionInteractor.Response.Failure -> uiModelMapper.map(response.error)
                is GetCorrectionInteractor.Response.Success ->
                    uiModelMapper.map(response, isForumEnabled)
            }
            _uiModel.value = uiModel
        }
    }

    fun retry(correctionId: String, onRetried: () -> Unit = {}) {
        // Retry needs the course and question ids held in Content, so it cannot navigate before a
        // successful load.
        val content = _uiModel.value as? CorrectionDetailUiModel.Content ?: return
        launch {
            _navigation.emit(
                PlayerRetryNavigation.ResponseRetry(
                    correctionId = correctionId,
                    questionId = content.courseElementId.raw,
                    courseId = content.courseId.raw,
                    onRetried = onRetried,
                )
            )
        }
    }

    fun onPageChange(page: Int) {
        val content = (_uiModel.value as? CorrectionDetailUiModel.Content)
        // copy keeps every other field, so only the selected page changes.
        if (content != null) _uiModel.value = content.copy(currentPage = page)
    }

    fun onForumClick() {
        val content = (_uiModel.value as? CorrectionDetailUiModel.Content)
        if (content != null) {
            // Without an answer id there is no forum collection to open, so the click does
            // nothing.
            content.answerId?.let {
                launch {
                    _navigation.emit(
                        ForumNavigation.Collection(
                            collectionType = "Responses",
                            collectionId = it.raw,
                        )
                    )
                }
            }
        }
    }
}
