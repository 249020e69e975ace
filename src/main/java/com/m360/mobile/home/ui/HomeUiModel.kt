/*
 * Holds what the home screen shows: the user's portrait and badge, the drawer groups, a title, the
 * tabs and a content state for the main area. The derived properties at the end read that state.
 * Loading and Error count as states without groups, as does MyWork. The selected group is the
 * first group flagged as selected.
 */
package com.m360.mobile.home.ui

import androidx.annotation.DrawableRes
import com.m360.mobile.design.ErrorUiModel
import com.m360.mobile.media.ui.MediaContentImage
import com.m360.mobile.user.ui.image.UserPortrait
import com.m360.mobile.util.Id

data class HomeUiModel(
    val userImage: UserPortrait?,
    val userBadge: String?,
    val groups: List<Group>,
    val displayMenu: Boolean = false,
    val title: String,
    val titleId: String,
    val tabs: List<Tab>,
    val selectedTabId: Tab.Id? = null,
    val content: Content,
) {

    /**
     * Every state except Loading, MyWork and Error carries an optional group id. The full entity
     * path is needed because the name Group here refers to the drawer row class below.
     */
    sealed class Content {

        data object Loading : Content()

        data class Inbox(val groupId: Id<com.m360.mobile.group.core.entity.Group>?) : Content()

        data class Search(val groupId: Id<com.m360.mobile.group.core.entity.Group>?) : Content()

        data class Challenge(val groupId: Id<com.m360.mobile.group.core.entity.Group>?) : Content()

        data class Discover(val groupId: Id<com.m360.mobile.group.core.entity.Group>?) : Content()

        data object MyWork : Content()

        data class Feed(val groupId: Id<com.m360.mobile.group.core.entity.Group>?) : Content()

        data class Error(val error: ErrorUiModel) : Content()
    }

    /**
     * Inside Tab, Id resolves to the nested enum rather than the imported generic Id, so each tab
     * is one of six fixed kinds.
     */
    data class Tab(
        val id: Id,
        val name: String,
        @DrawableRes val selectedIcon: Int,
        @DrawableRes val unselectedIcon: Int,
        val badge: String?,
    ) {
        enum class Id {
            MyWork,
            Discover,
            Search,
            Feed,
            Challenge,
            Inbox,
        }
    }

    companion object {
        /**
         * A group of the drawer as the previews build it: not selected and shown. The owner flag
         * and the colour (r, g, b) are not displayed by the drawer.
         */
        @Suppress("FunctionName", "UNUSED_PARAMETER")
        fun UnpromotedGroup(
            id: Id<com.m360.mobile.group.core.entity.Group>,
            name: String,
            isOwner: Boolean,
            logo: MediaContentImage?,
            badge: Int?,
            r: Int,
            g: Int,
            b: Int,
        ): Group = Group(id = id, name = name, logo = logo, badge = badge, isSelected = false, isDisplayed = true)
    }

    data class Group(
        val id: Id<com.m360.mobile.group.core.entity.Group>,
        val name: String,
        val logo: MediaContentImage?,
        val badge: Int?,
        val isSelected: Boolean,
        val isDisplayed: Boolean,
    ) {
        /**
         * Exposes the raw string of the id, so two groups with equal ids give the same key.
         */
        val key: String get() = id.raw
    }

    val isLoadingOrError: Boolean get() = (content is Content.Loading || content is Content.Error)

    /**
     * Feed(null), for example, still gives true, because only the kind of content is checked and
     * not whether a group id is set.
     */
    val canHaveGroup: Boolean get() = !isLoadingOrError && content !is Content.MyWork

    /**
     * If several groups are flagged, only the first in list order counts. If none is flagged, the
     * result is null, and so is selectedGroupId.
     */
    val selectedGroup: Group? get() = groups.firstOrNull { group -> group.isSelected }

    val selectedGroupId: Id<com.m360.mobile.group.core.entity.Group>? get() = selectedGroup?.id
}
