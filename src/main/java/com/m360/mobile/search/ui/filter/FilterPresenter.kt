/*
 * Keeps the loaded filters and the edited selection in content, and the open category and its
 * search text in two more fields. Each user action rebuilds content through updateSelection and
 * then calls render, which publishes either the overview or one category's detail to uiModel.
 * Until start succeeds, handlers return early or render nothing. The dialog is left through
 * resultNavigation: Cancel as is, or Refresh once onApply has saved.
 */
package com.m360.mobile.search.ui.filter

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.search.core.interactor.GetFiltersInteractor
import com.m360.mobile.search.core.interactor.SaveFiltersInteractor
import com.m360.mobile.search.core.model.FilterCategory
import com.m360.mobile.search.core.model.FilterType
import com.m360.mobile.util.coroutines.KmpStateFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Drives the search filters dialog. The selection is edited in memory and saved only on apply.
 */
class FilterPresenter(
    uiScope: CoroutineScope,
    private val getFiltersInteractor: GetFiltersInteractor,
    private val saveFiltersInteractor: SaveFiltersInteractor,
    private val uiModelMapper: FiltersUiModelMapper,
    private val errorUiModelMapper: ErrorUiModelMapper,
) : CoroutineScope by uiScope {

    /**
     * Holds Loading until start gets an answer.
     */
    private val _uiModel = MutableStateFlow<FilterUiModel>(FilterUiModel.Loading)
    val uiModel: KmpStateFlow<FilterUiModel> = KmpStateFlow(_uiModel)

    /**
     * This flow has no replay and no buffer. An event emitted while nothing collects is dropped,
     * and emit waits for slow collectors.
     */
    private val _resultNavigation = MutableSharedFlow<FilterResultNavigation>()
    val resultNavigation: Flow<FilterResultNavigation> = _resultNavigation

    /**
     * Stays null until start succeeds. While it is null, render draws nothing and the selection
     * handlers return at once.
     */
    private var content: GetFiltersInteractor.Response.Success? = null

    /** The category whose detail is shown, null on the overview. */
    private var category: FilterCategory? = null
    /**
     * Text that narrows the open category's filters. It is reset to empty whenever the category
     * changes or the filters reload.
     */
    private var filterSearchQuery: String = ""

    /**
     * Shows Loading on each call, then keeps the response and returns to the overview. On failure,
     * content keeps any earlier value.
     */
    fun start(query: String, groupId: String?): Job = launch {
        _uiModel.value = FilterUiModel.Loading
        when (val response = getFiltersInteractor.execute(query, groupId)) {
            is GetFiltersInteractor.Response.Failure ->
                _uiModel.value = FilterUiModel.Error(errorUiModelMapper.mapError(response.error))
            is GetFiltersInteractor.Response.Success -> {
                content = response
                category = null
                filterSearchQuery = ""
                render()
            }
        }
    }

    fun onCancel() {
        launch { _resultNavigation.emit(FilterResultNavigation.Cancel) }
    }

    /**
     * The chosen group entry becomes the only one switched on.
     */
    fun onGroupSelected(id: String) {
        val current = content ?: return
        // A null context stays null. An unknown id switches every group off; for example, groups a
        // and b with id c give a=false and b=false.
        content = current.updateSelection(
            context = current.context?.map { (group, _) -> group to (group.id() == id) },
        )
        render()
    }

    fun onTypeSelected(name: String) {
        val current = content ?: return
        // An unknown type name leaves the selection and the view untouched.
        val type = FilterType.entries.firstOrNull { it.name == name } ?: return
        content = current.updateSelection(type = type)
        render()
    }

    fun onSectionSelected(name: String) {
        // An unknown name returns before the assignment, so the open category and its search text
        // stay as they were.
        category = FilterCategory.entries.firstOrNull { it.name == name } ?: return
        filterSearchQuery = ""
        render()
    }

    fun onBack() {
        category = null
        filterSearchQuery = ""
        render()
    }

    /**
     * Selects every visible filter of the category, or deselects them when all are selected.
     */
    fun onAction() {
        val current = content ?: return
        val category = category ?: return
        // Visibility comes from the mapper with the current search text, so the action touches
        // only filters the user can see.
        val visible = uiModelMapper.mapSection(current, category, filterSearchQuery).visibleFilters
        val visibleIds = visible.map { it.id }.toSet()
        // Candidates are the filters of the current type for this category.
        val available = current.filters[current.type].orEmpty()[category].orEmpty()
        val selected = current.selected[category].orEmpty()
        // Example: with visible a and b, only a selected, and c selected but hidden, b is added.
        // Pressing again removes a and b but keeps c. With nothing visible, nothing changes.
        val newSelected = if (visible.all { it.isSelected }) {
            selected.filterNot { it.value in visibleIds }
        } else {
            // The !in check stops an already selected filter from being added twice.
            selected + available.filter { it.value in visibleIds && it !in selected }
        }
        // The + on the map replaces only this category's entry and leaves the other categories as
        // they are.
        content = current.updateSelection(selected = current.selected + (category to newSelected))
        render()
    }

    fun onFilterSelected(id: String) {
        val current = content ?: return
        val category = category ?: return
        val selected = current.selected[category].orEmpty()
        // Matching is by value. A selected id is removed; otherwise the filter with that value is
        // added from the current type's list. An id missing from that list adds nothing.
        val newSelected = if (selected.any { it.value == id }) {
            selected.filterNot { it.value == id }
        } else {
            selected + current.filters[current.type].orEmpty()[category].orEmpty().filter { it.value == id }
        }
        content = current.updateSelection(selected = current.selected + (category to newSelected))
        render()
    }

    fun onFilterSearchQuery(query: String) {
        filterSearchQuery = query
        render()
    }

    /**
     * Saves the edited selection, then asks the search to refresh.
     */
    fun onApply() {
        val current = content ?: return
        launch {
            // current is captured before launch, so edits made after onApply are not saved.
            // Refresh is emitted only after the save call returns.
            saveFiltersInteractor.execute(SaveFiltersInteractor.Request.SetSelection(current.selection))
            _resultNavigation.emit(FilterResultNavigation.Refresh)
        }
    }

    /**
     * Clears the selected filters and the type; the group context is kept.
     */
    fun onReset() {
        val current = content ?: return
        // The open category and its search text stay, so an open detail is redrawn with nothing
        // selected.
        content = current.updateSelection(selected = emptyMap(), type = FilterType.All)
        render()
    }

    private fun render() {
        val current = content ?: return
        // A null category shows the overview; otherwise the detail is filtered by the current
        // search text.
        _uiModel.value = when (val category = category) {
            null -> uiModelMapper.mapFilters(current)
            else -> uiModelMapper.mapSection(current, category, filterSearchQuery)
        }
    }
}
