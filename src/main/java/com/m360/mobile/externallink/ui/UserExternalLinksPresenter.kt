/*
 * Keeps the screen state in a StateFlow that starts at Loading and is replaced by the interactor's
 * outcome, and sends link taps out on a separate navigation flow. Nothing loads until start is
 * called, and a retry repeats start. Every coroutine runs in the scope passed in, which the
 * presenter delegates to.
 */
package com.m360.mobile.externallink.ui

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.externallink.core.GetUserExternalLinksInteractor
import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.util.navigation.ExternalNavigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The user's external links; a tap opens the link's url in the browser.
 */
class UserExternalLinksPresenter(
    scope: CoroutineScope,
    private val getUserExternalLinksInteractor: GetUserExternalLinksInteractor,
    private val uiModelMapper: ExternalLinkListUiModelMapper,
    private val errorUiModelMapper: ErrorUiModelMapper,
) : CoroutineScope by scope {

    private val _uiModel = MutableStateFlow<ExternalLinkListUiModel>(ExternalLinkListUiModel.Loading)
    val uiModel: KmpStateFlow<ExternalLinkListUiModel> = KmpStateFlow(_uiModel)

    /**
     * With no replay or buffer, a url emitted while nothing collects the flow is dropped.
     */
    private val _navigation = MutableSharedFlow<ExternalNavigation>()
    val navigation: KmpFlow<ExternalNavigation> = KmpFlow(_navigation)

    fun start() {
        // Resetting to Loading first makes a retry after an error show the loading state again
        // before the new result replaces it.
        _uiModel.value = ExternalLinkListUiModel.Loading
        launch { load() }
    }

    fun onRetryClicked() = start()

    fun onLinkClicked(url: String) {
        launch { _navigation.emit(ExternalNavigation.Url(url)) }
    }

    private suspend fun load() {
        // Each response kind maps to exactly one screen state; a Failure's M360Error goes through
        // errorUiModelMapper to build the Error state.
        _uiModel.value = when (val response = getUserExternalLinksInteractor.execute()) {
            GetUserExternalLinksInteractor.Response.Empty -> ExternalLinkListUiModel.Empty
            is GetUserExternalLinksInteractor.Response.Success -> uiModelMapper.map(response.links)
            is GetUserExternalLinksInteractor.Response.Failure ->
                ExternalLinkListUiModel.Error(errorUiModelMapper.mapError(response.error))
        }
    }
}
