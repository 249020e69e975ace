/*
 * Loads the validation list and turns it into screen state: each fetch reads the applied filter
 * first, passes its flags to the validations interactor, then maps the response into uiModel using
 * the filter's sorting and the current tab. Only one fetch job runs at a time, and the last
 * successful response is kept so that taps become navigation events.
 */
package com.m360.mobile.validations.ui.list

import com.m360.mobile.util.coroutines.KmpFlow
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.validations.core.interactor.GetAppliedValidationFilterInteractor
import com.m360.mobile.validations.core.interactor.GetValidationsInteractor
import com.m360.mobile.validations.navigation.ValidationsNavigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ValidationsPresenter(
    uiScope: CoroutineScope,
    private val uiModelMapper: ValidationsUiModelMapper,
    private val interactor: GetValidationsInteractor,
    private val filterInteractor: GetAppliedValidationFilterInteractor,
) : CoroutineScope by uiScope {

    private val _uiModel = MutableStateFlow<ValidationsUiModel>(ValidationsUiModel.Loading)
    val uiModel = KmpStateFlow(_uiModel)

    private val _navigation = MutableSharedFlow<ValidationsNavigation>()
    val navigation = KmpFlow(_navigation)

    /**
     * Last successful response, or null before one arrives or after any failed fetch, because the
     * cast yields null for a non-success response; start uses it to choose between Loading and
     * Reloading.
     */
    private var content: GetValidationsInteractor.Response.Success? = null
    private var activeTab = Tab.PENDING

    private var fetchJob: Job? = null

    fun start() {
        _uiModel.value = if (content == null) ValidationsUiModel.Loading else ValidationsUiModel.Reloading
        fetchCorrections()
    }

    private fun fetchCorrections() {
        // Cancelling the previous job means only the newest request can write content and uiModel.
        fetchJob?.cancel()
        fetchJob = launch {
            val appliedFilter = filterInteractor.execute()
            val response = interactor.execute(
                GetValidationsInteractor.Request(
                    showOnlyMine = appliedFilter.showOnlyMine,
                    appliedFilters = appliedFilter.appliedFilters
                )
            )

            // Stops here if this job was cancelled meanwhile, so a superseded fetch never
            // overwrites the state of a newer one.
            ensureActive()
            content = response as? GetValidationsInteractor.Response.Success

            _uiModel.value = uiModelMapper.map(
                response = response,
                sortingStrategy = appliedFilter.sortingStrategy,
                activeTab = activeTab,
            )
        }
    }

    fun onTryAgain() {
        _uiModel.value = ValidationsUiModel.Loading
        fetchCorrections()
    }

    fun onRefresh() {
        // Only a Content state gets the refresh flag; Loading, Error and the other states are left
        // unchanged.
        _uiModel.update {
            (it as? ValidationsUiModel.Content)?.copy(isRefreshing = true) ?: it
        }
        fetchCorrections()
    }

    fun onFiltersRequested(): Job = launch {
        _navigation.emit(ValidationsNavigation.Filters)
    }

    fun onTabSelected(tab: Tab) {
        _uiModel.update {
            (it as? ValidationsUiModel.Content)?.copy(activeTab = tab, isRefreshing = false) ?: it
        }
        // Kept outside the state so that the next fetch maps with the chosen tab even when the
        // current state is not Content.
        activeTab = tab
    }

    fun onValidationSelected(elementId: String): Job = launch {
        val content = content ?: return@launch

        // Archived and current items are searched together; an id found among both corrections and
        // assessments emits two navigation events.
        val correction = (content.archivedCorrections + content.corrections).firstOrNull { it.id == elementId }

        if (correction != null) {
            _navigation.emit(ValidationsNavigation.Correction(elementId))
        }

        val assessment = (content.archivedAssessments + content.assessments).firstOrNull { it.id == elementId }

        if (assessment != null) {
            _navigation.emit(ValidationsNavigation.Assessment(elementId))
        }
    }
}
