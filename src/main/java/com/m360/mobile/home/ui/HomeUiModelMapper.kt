/*
 * Turns the home load result into a HomeUiModel and derives new immutable copies of it as the user
 * picks tabs, selects or clears a group, or filters the group list. The success map builds groups
 * and tabs, then runs withTabSelection and, if needed, withGroupSelected. Each selection rebuilds
 * the content so it carries the current tab and group id. The title is then recomputed from the
 * updated content and selected group. The public with* methods take the previous model and return
 * a new one, leaving the caller to hold the current state.
 */
package com.m360.mobile.home.ui

import com.m360.mobile.design.ErrorUiModelMapper
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.group.ui.image.GroupImageFactory
import com.m360.mobile.home.core.interactor.LoadHomeInteractor
import com.m360.mobile.user.ui.image.UserImageFactory
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

class HomeUiModelMapper(
    private val userImageFactory: UserImageFactory,
    private val groupImageFactory: GroupImageFactory,
    private val errorUiModelMapper: ErrorUiModelMapper,
) {

    companion object {

        /**
         * Blank model with Loading content, used before data arrives and as the base for the error
         * model.
         */
        val startUiModel = HomeUiModel(
            userImage = null,
            userBadge = null,
            groups = emptyList(),
            title = "",
            titleId = "",
            tabs = emptyList(),
            selectedTabId = null,
            content = HomeUiModel.Content.Loading,
        )
    }

    fun map(
        response: LoadHomeInteractor.Response.Success,
        initialTabId: HomeUiModel.Tab.Id,
        initialGroupId: Id<Group>? = null,
    ): HomeUiModel {
        // Starts with Loading content, no selected tab and every group unselected; the calls below
        // fill these in.
        var uiModel = HomeUiModel(
            userImage = userImageFactory.getPortrait(response.accountUser.id),
            userBadge = null,
            groups = response.groups.map(::mapGroup),
            title = "",
            titleId = "",
            tabs = mapTabs(response),
            selectedTabId = null,
            content = HomeUiModel.Content.Loading,
        )

        // Tab selection has to come first. getContentWithGroup leaves Loading unchanged, so a
        // group chosen while content is still Loading would lose its id.
        uiModel = withTabSelection(uiModel, initialTabId)

        if (initialGroupId != null) {
            // Rewrites the tab's content with this group id and marks the matching group as
            // selected.
            uiModel = withGroupSelected(uiModel, initialGroupId)
        }

        return uiModel
    }

    /**
     * Every mapped group starts out unselected and displayed until a selection or filter changes
     * it.
     */
    private fun mapGroup(group: Group) = HomeUiModel.Group(
        id = group.id,
        name = group.name,
        logo = groupImageFactory.getLogo(
            groupId = group.id,
            companyId = group.companyId
        ),
        badge = getGroupBadge(group),
        isSelected = false,
        isDisplayed = true,
    )

    /**
     * Public groups get no badge icon.
     */
    private fun getGroupBadge(group: Group): Int? = when (group.type) {
        Group.Type.PLATFORM -> Drawables.getRes("ic_crown")
        Group.Type.PRIVATE -> Drawables.getRes("ic_locked_group")
        Group.Type.PUBLIC -> null
    }

    // Companies with a catalog get the Discover tab, the others a Search tab in its place.
    private fun mapTabs(response: LoadHomeInteractor.Response.Success): List<HomeUiModel.Tab> {
        // The tabs keep this order, and exactly one of Discover or Search is included. For
        // example, with no catalog and challenges off the result is MyWork, Search, Feed, Inbox.
        return listOfNotNull(
            buildMyWorkTab(),
            buildCatalogTab().takeIf { response.company.hasCatalog },
            buildSearchTab().takeIf { !response.company.hasCatalog },
            buildFeedTab(),
            buildChallengeTab().takeIf { response.isChallengeEnabled },
            buildInboxTab()
        )
    }

    private fun buildMyWorkTab(): HomeUiModel.Tab = HomeUiModel.Tab(
        id = HomeUiModel.Tab.Id.MyWork,
        name = Strings.get("menu_work"),
        unselectedIcon = Drawables.getRes("ic_work"),
        selectedIcon = Drawables.getRes("ic_work_selected"),
        badge = null
    )

    private fun buildCatalogTab(): HomeUiModel.Tab = HomeUiModel.Tab(
        id = HomeUiModel.Tab.Id.Discover,
        name = Strings.get("menu_discover"),
        unselectedIcon = Drawables.getRes("ic_discover"),
        selectedIcon = Drawables.getRes("ic_discover_selected"),
        badge = null
    )

    /**
     * Uses the same label and icons as the Discover tab, so only the id tells the two apart.
     */
    private fun buildSearchTab(): HomeUiModel.Tab = HomeUiModel.Tab(
        id = HomeUiModel.Tab.Id.Search,
        name = Strings.get("menu_discover"),
        unselectedIcon = Drawables.getRes("ic_discover"),
        selectedIcon = Drawables.getRes("ic_discover_selected"),
        badge = null
    )

    private fun buildFeedTab(): HomeUiModel.Tab = HomeUiModel.Tab(
        id = HomeUiModel.Tab.Id.Feed,
        name = Strings.get("menu_feed"),
        unselectedIcon = Drawables.getRes("ic_feed"),
        selectedIcon = Drawables.getRes("ic_feed_selected"),
        badge = null
    )

    private fun buildChallengeTab(): HomeUiModel.Tab = HomeUiModel.Tab(
        id = HomeUiModel.Tab.Id.Challenge,
        name = Strings.get("menu_challenge"),
        unselectedIcon = Drawables.getRes("ic_challenge"),
        selectedIcon = Drawables.getRes("ic_challenge_selected"),
        badge = null
    )

    private fun buildInboxTab(): HomeUiModel.Tab = HomeUiModel.Tab(
        id = HomeUiModel.Tab.Id.Inbox,
        name = Strings.get("menu_inbox"),
        unselectedIcon = Drawables.getRes("ic_inbox"),
        selectedIcon = Drawables.getRes("ic_inbox_selected"),
        badge = null
    )

    /**
     * Only the content differs from startUiModel, so an error screen has no user image, groups,
     * tabs or title.
     */
    fun map(error: M360Error): HomeUiModel = startUiModel.copy(
        content = HomeUiModel.Content.Error(errorUiModelMapper.mapError(error)),
    )

    /**
     * Matches the name against the search text as a case-insensitive substring. Only isDisplayed
     * changes, so a selected group stays selected even when it is hidden.
     */
    fun withGroupFiltered(uiModel: HomeUiModel, search: String): HomeUiModel =
        uiModel.copy(
            groups = uiModel.groups.map { group ->
                group.copy(isDisplayed = group.name.contains(search, ignoreCase = true))
            }
        )

    /**
     * Clears every group's selection and drops the group id from the content.
     */
    fun withHomeSelected(uiModel: HomeUiModel): HomeUiModel {
        val groups = uiModel.groups.map { group ->
            group.copy(isSelected = false)
        }

        val model = uiModel.copy(
            groups = groups,
            content = getContentWithGroup(content = uiModel.content, groupId = null),
        )
        return model.copy(title = getTitle(model))
    }

    /**
     * All other groups are unselected. The content gets the id as given, even if no group in the
     * list matches it.
     */
    fun withGroupSelected(uiModel: HomeUiModel, groupId: Id<Group>): HomeUiModel {
        val groups = uiModel.groups.map { group ->
            group.copy(isSelected = group.id == groupId)
        }

        val model = uiModel.copy(
            groups = groups,
            content = getContentWithGroup(content = uiModel.content, groupId = groupId),
        )
        return model.copy(title = getTitle(model))
    }

    /**
     * The new content is built from the model's current selected group, so switching tabs keeps
     * the group filter.
     */
    fun withTabSelection(
        uiModel: HomeUiModel,
        tabId: HomeUiModel.Tab.Id,
    ): HomeUiModel {
        val content = getContent(uiModel, tabId)
        val model = uiModel.copy(
            displayMenu = displayMenu(tabId = tabId),
            selectedTabId = tabId,
            content = content,
        )
        // The title is worked out from model, not uiModel, because it depends on the new content.
        // titleId takes the tab id's name.
        return model.copy(title = getTitle(model), titleId = tabId.name)
    }

    /**
     * Only My Work hides the menu.
     */
    private fun displayMenu(tabId: HomeUiModel.Tab.Id): Boolean = when (tabId) {
        HomeUiModel.Tab.Id.MyWork -> false
        HomeUiModel.Tab.Id.Discover,
        HomeUiModel.Tab.Id.Search,
        HomeUiModel.Tab.Id.Feed,
        HomeUiModel.Tab.Id.Challenge,
        HomeUiModel.Tab.Id.Inbox -> true
    }

    /**
     * My Work has a fixed title and Loading has a blank one. Every other content, Error included,
     * shows the selected group's name, or the home label when no group is selected.
     */
    private fun getTitle(uiModel: HomeUiModel): String = when (uiModel.content) {
        HomeUiModel.Content.MyWork -> Strings.get("menu_work")
        HomeUiModel.Content.Loading -> ""
        else -> uiModel.selectedGroup?.name ?: Strings.get("home")
    }

    /**
     * Every tab except My Work gets content scoped to the selected group.
     */
    private fun getContent(
        uiModel: HomeUiModel,
        tabId: HomeUiModel.Tab.Id,
    ): HomeUiModel.Content = when (tabId) {
        HomeUiModel.Tab.Id.MyWork -> HomeUiModel.Content.MyWork
        HomeUiModel.Tab.Id.Discover -> HomeUiModel.Content.Discover(groupId = uiModel.selectedGroupId)
        HomeUiModel.Tab.Id.Search -> HomeUiModel.Content.Search(groupId = uiModel.selectedGroupId)
        HomeUiModel.Tab.Id.Feed -> HomeUiModel.Content.Feed(groupId = uiModel.selectedGroupId)
        HomeUiModel.Tab.Id.Challenge -> HomeUiModel.Content.Challenge(groupId = uiModel.selectedGroupId)
        HomeUiModel.Tab.Id.Inbox -> HomeUiModel.Content.Inbox(groupId = uiModel.selectedGroupId)
    }

    /**
     * Keeps the content's kind and only swaps its group id. MyWork, Error and Loading carry no
     * group and come back unchanged.
     */
    private fun getContentWithGroup(
        content: HomeUiModel.Content,
        groupId: Id<Group>?,
    ): HomeUiModel.Content = when (content) {
        HomeUiModel.Content.MyWork -> HomeUiModel.Content.MyWork
        is HomeUiModel.Content.Discover -> HomeUiModel.Content.Discover(groupId = groupId)
        is HomeUiModel.Content.Search -> HomeUiModel.Content.Search(groupId = groupId)
        is HomeUiModel.Content.Feed -> HomeUiModel.Content.Feed(groupId = groupId)
        is HomeUiModel.Content.Challenge -> HomeUiModel.Content.Challenge(groupId = groupId)
        is HomeUiModel.Content.Inbox -> HomeUiModel.Content.Inbox(groupId = groupId)
        is HomeUiModel.Content.Error -> content
        HomeUiModel.Content.Loading -> HomeUiModel.Content.Loading
    }

    /**
     * Caps the badge at two characters: 5 gives "5", 10 or 42 gives "9+", and zero or negative
     * counts give no badge.
     */
    fun getBadgeText(count: Int): String? = when {
        count >= 10 -> "9+"
        count in 1..9 -> count.toString()
        else -> null
    }
}
