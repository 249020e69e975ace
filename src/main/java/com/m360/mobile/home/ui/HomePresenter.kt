/*
 * Drives the home screen by holding one state flow that the UI observes and that every action
 * rewrites through the mapper. start records the requested tab and group, then a coroutine loads
 * the home data; success maps it to a full model, logs a tab-change analytics event and launches
 * three badge loads that each patch their own field. Failed badge loads leave the state untouched.
 * selectedTabId and selectedGroupId keep choices made before the data arrives so the mapper
 * applies them on the next successful load.
 */
package com.m360.mobile.home.ui

import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.home.core.interactor.LoadHomeInteractor
import com.m360.mobile.inbox.core.interactor.GetInboxStatsInteractor
import com.m360.mobile.mytrainings.core.interactor.GetMyWorkInteractor
import com.m360.mobile.mytrainings.core.interactor.helper.RefreshMode
import com.m360.mobile.util.Id
import com.m360.mobile.util.coroutines.KmpStateFlow
import com.m360.mobile.validations.core.interactor.GetUserNotificationsInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Delegating to the injected scope makes every launch here a child of it, so cancelling that scope
 * cancels loading and badge fetches.
 */
class HomePresenter(
    private val scope: CoroutineScope,
    private val uiModelMapper: HomeUiModelMapper,
    private val loadHomeInteractor: LoadHomeInteractor,
    private val getUserNotificationsInteractor: GetUserNotificationsInteractor,
    private val getMyWorkInteractor: GetMyWorkInteractor,
    private val getInboxStatsInteractor: GetInboxStatsInteractor,
    private val analytics: AnalyticsManager,
) : CoroutineScope by scope {

    private val _uiModel = MutableStateFlow(HomeUiModelMapper.startUiModel)
    /**
     * Read-only view of the state; all writes go through _uiModel.
     */
    val uiModel = KmpStateFlow(_uiModel)

    /**
     * lateinit: the success branch reads this, so start (or onTabSelected) must set it first or
     * the read throws.
     */
    private lateinit var selectedTabId: HomeUiModel.Tab.Id
    /**
     * Null means no group was requested and is passed to the mapper as is.
     */
    private var selectedGroupId: Id<Group>? = null

    fun start(tabId: HomeUiModel.Tab.Id = HomeUiModel.Tab.Id.MyWork, groupId: Id<Group>? = null) {
        selectedTabId = tabId
        selectedGroupId = groupId
        loadHome()
    }

    fun retry() {
        // Only content switches to Loading; tabs, groups and badges stay visible while the reload
        // runs.
        _uiModel.update { current ->
            current.copy(content = HomeUiModel.Content.Loading)
        }
        loadHome()
    }

    private fun loadHome() = launch {
        when (val response = loadHomeInteractor.execute()) {
            is LoadHomeInteractor.Response.Success -> {
                // Replaces the whole model, so any badge patched before this point is dropped
                // until the badges reload below.
                _uiModel.value = uiModelMapper.map(response, selectedTabId, selectedGroupId)
                analytics.logEvent(analytics.createChangeAppEvent(getChangeAppHash(selectedTabId)))
                // Load badges asynchronously - these don't block the home screen
                loadBadges()
            }
            is LoadHomeInteractor.Response.Failure -> {
                _uiModel.value = uiModelMapper.map(response.error)
            }
        }
    }

    /**
     * Separate coroutines let a slow or failing badge not delay the others. Each writes through
     * update, so they cannot overwrite one another.
     */
    private fun loadBadges() {
        launch { loadProfileBadge() }
        launch { loadMyWorkBadge() }
        launch { loadInboxBadge() }
    }

    /**
     * Re-fetches the profile badge (notification count) on demand.
     */
    fun onProfileBadgePossiblyChanged() {
        launch {
            loadProfileBadge()
        }
    }

    private suspend fun loadProfileBadge() {
        (getUserNotificationsInteractor.execute() as? GetUserNotificationsInteractor.Response.Success)?.let { response ->
            _uiModel.update { current ->
                current.copy(userBadge = uiModelMapper.getBadgeText(response.totalCount))
            }
        }
    }

    private suspend fun loadMyWorkBadge() {
        // Online mode is requested so the count reflects fresh data.
        val response = getMyWorkInteractor.execute(RefreshMode.Online)
        (response as? GetMyWorkInteractor.Response.Success)?.let {
            // The badge is the number of assigned trainings, e.g. 3 ids give the mapper's text for
            // 3.
            val todoCount = it.myWork.assignedTrainingIds.size
            updateTabBadge(HomeUiModel.Tab.Id.MyWork, todoCount)
        }
    }

    private suspend fun loadInboxBadge() {
        // Uses the group held in the current model, not the field, so it follows selections the
        // mapper has applied.
        val response = getInboxStatsInteractor.execute(_uiModel.value.selectedGroupId)
        (response as? GetInboxStatsInteractor.Response.Success)?.let {
            updateTabBadge(HomeUiModel.Tab.Id.Inbox, it.stats.unread)
        }
    }

    fun onOpenGroupMenu() {
        analytics.logEvent("mobile - select group")
    }

    fun onGroupSearchChange(search: String) {
        _uiModel.update { current ->
            uiModelMapper.withGroupFiltered(current, search)
        }
    }

    fun onHomeSelected() {
        _uiModel.update { current ->
            uiModelMapper.withHomeSelected(current)
        }
        // The selection may change the model's group, so the unread count is fetched again for it.
        launch { loadInboxBadge() }
    }

    fun onGroupSelected(groupId: Id<Group>) {
        // An empty group list is taken to mean not loaded yet; the id is applied by the mapper on
        // the next successful load.
        if (_uiModel.value.groups.isEmpty()) {
            // Groups haven't loaded yet — store for later
            selectedGroupId = groupId
            return
        }
        _uiModel.update { current ->
            uiModelMapper.withGroupSelected(current, groupId)
        }
        launch { loadInboxBadge() }
    }

    fun onTabSelected(tabId: HomeUiModel.Tab.Id) {
        // No analytics event here; the success path logs one for the stored tab.
        if (_uiModel.value.tabs.isEmpty()) {
            // Home hasn't loaded yet — store for later
            selectedTabId = tabId
            return
        }
        _uiModel.update { current ->
            uiModelMapper.withTabSelection(current, tabId)
        }
        analytics.logEvent(analytics.createChangeAppEvent(getChangeAppHash(tabId)))
    }

    /**
     * Exhaustive when: every tab id needs a hash, e.g. Discover logs "catalog".
     */
    private fun getChangeAppHash(tabId: HomeUiModel.Tab.Id) = when (tabId) {
        HomeUiModel.Tab.Id.Feed -> "home"
        HomeUiModel.Tab.Id.Challenge -> "challenge"
        HomeUiModel.Tab.Id.Discover -> "catalog"
        HomeUiModel.Tab.Id.MyWork -> "profile/workspace"
        HomeUiModel.Tab.Id.Search -> "search"
        HomeUiModel.Tab.Id.Inbox -> "inbox"
    }

    /**
     * Updates the badge count for a specific tab.
     */
    fun onBadgeUpdate(tabId: HomeUiModel.Tab.Id, count: Int) {
        updateTabBadge(tabId, count)
    }

    private fun updateTabBadge(tabId: HomeUiModel.Tab.Id, count: Int) {
        // Only the matching tab changes; with no tabs yet, the count is lost.
        _uiModel.update { current ->
            val updatedTabs = current.tabs.map { tab ->
                if (tab.id == tabId) {
                    tab.copy(badge = uiModelMapper.getBadgeText(count))
                } else {
                    tab
                }
            }
            current.copy(tabs = updatedTabs)
        }
    }
}
