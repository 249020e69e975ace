/*
 * Draws the home shell from one HomeUiModel snapshot. A modal drawer of groups wraps a scaffold
 * that holds the top bar, the tab bar and the selected content, and the achievements popup view
 * sits over that content. Nothing here changes the model: each gesture goes to HomeActions, and
 * the screen redraws when uiModel changes. A tab's content is either a Compose screen or a
 * fragment placed in one shared container, which FragmentContent swaps whenever the content value
 * changes.
 */
package com.m360.android.navigation.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.DrawerValue
import androidx.compose.material.Icon
import androidx.compose.material.ModalDrawer
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import com.m360.android.R
import com.m360.android.achievements.ui.update.AchievementsUpdateView
import com.m360.android.catalog.ui.discover.DiscoverFragment
import com.m360.android.challenge.ui.home.ChallengeHomeFragment
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.inbox.InboxScreen
import com.m360.android.mytrainings.ui.MyWorkFragment
import com.m360.android.navigation.feed.main.view.MainFeedFragment
import com.m360.android.search.ui.main.view.SearchFragment
import com.m360.mobile.achievements.ui.update.AchievementsUpdateUiModel
import com.m360.mobile.home.ui.HomeActions
import com.m360.mobile.home.ui.HomeUiModel
import com.m360.mobile.home.ui.HomeUiModel.Content
import com.m360.mobile.home.ui.HomeUiModel.Tab
import kotlinx.coroutines.launch

/**
 * The home shell: top bar, group drawer, the content of the selected tab and the tab bar, with
 * the achievement popups over them.
 */
@Composable
fun HomeScreen(
    uiModel: State<HomeUiModel>,
    actions: HomeActions,
    onBadgeUpdate: (Tab.Id, Int) -> Unit,
    updateModal: State<AchievementsUpdateUiModel?>,
) {
    // Reading the state here makes the whole screen recompose whenever a new HomeUiModel is set.
    val model = uiModel.value
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // Opening and closing the drawer are suspending calls, so the click handlers launch them in
    // this scope, which lives as long as the composition.
    val coroutineScope = rememberCoroutineScope()

    M360Theme {
        // The drawer can be swiped open only when the menu is shown and the model is neither
        // loading nor in error; the menu button is the other way to open it.
        ModalDrawer(
            drawerState = drawerState,
            gesturesEnabled = model.displayMenu && !model.isLoadingOrError,
            drawerContent = {
                HomeGroupDrawer(
                    groups = model.groups,
                    selectedGroupId = model.selectedGroupId,
                    onGroupSearchChange = actions.onGroupSearchChange,
                    onHomeSelected = {
                        actions.onHomeSelected()
                        coroutineScope.launch { drawerState.close() }
                    },
                    onGroupSelected = {
                        actions.onGroupSelected(it)
                        coroutineScope.launch { drawerState.close() }
                    },
                )
            },
        ) {
            Scaffold(
                topBar = {
                    HomeTopBar(
                        title = model.title,
                        titleId = model.titleId,
                        userImage = model.userImage,
                        userBadge = model.userBadge,
                        displayMenu = model.displayMenu,
                        onMenuClick = {
                            actions.onOpenMenu()
                            coroutineScope.launch { drawerState.open() }
                        },
                        onUserImageClick = actions.onUserImageSelected,
                    )
                },
                bottomBar = {
                    if (model.tabs.isNotEmpty()) {
                        // With no tabs, no bottom bar is drawn at all.
                        HomeTabBar(model.tabs, model.selectedTabId, actions.onTabSelected)
                    }
                },
            ) { padding ->
                Box(Modifier.padding(padding).fillMaxSize()) {
                    HomeContent(model.content, onBadgeUpdate, actions.onRetry)
                    // This view is added after the content, so it is drawn on top of it. update
                    // reads updateModal, so a new popup model runs update again and reaches the
                    // view.
                    AndroidView(
                        factory = { context -> AchievementsUpdateView(context) },
                        update = { view -> view.setUiModel(updateModal.value) },
                    )
                }
            }
        }
    }
}

@Composable
private fun HomeTabBar(tabs: List<Tab>, selectedTabId: Tab.Id?, onTabSelected: (Tab.Id) -> Unit) {
    BottomNavigation(backgroundColor = M360Theme.colors.backgroundWhite) {
        tabs.forEach { tab ->
            val isSelected = tab.id == selectedTabId
            BottomNavigationItem(
                selected = isSelected,
                onClick = { onTabSelected(tab.id) },
                icon = {
                    BadgedBox(badge = { tab.badge?.let { Badge { Text(it) } } }) {
                        // The icon resource follows selection, and tab.name is also the content
                        // description. When selectedTabId is null, no tab is selected.
                        Icon(painterResource(if (isSelected) tab.selectedIcon else tab.unselectedIcon), tab.name)
                    }
                },
                label = { Text(tab.name) },
            )
        }
    }
}

@Composable
private fun HomeContent(content: Content, onBadgeUpdate: (Tab.Id, Int) -> Unit, onRetry: () -> Unit) {
    // Fragment-backed content gets a factory, while Compose and placeholder content get null. For
    // example, Discover with group id g1 yields a factory for DiscoverFragment.newInstance(g1).
    val createFragment: (() -> Fragment)? = when (content) {
        Content.MyWork -> {
            {
                MyWorkFragment.newInstance().apply {
                    // The MyWork fragment reports its count back through onBadgeUpdate under the
                    // MyWork tab id.
                    onBadgeCountUpdate = { onBadgeUpdate(Tab.Id.MyWork, it) }
                }
            }
        }
        is Content.Discover -> { { DiscoverFragment.newInstance(content.groupId) } }
        is Content.Search -> { { SearchFragment() } }
        is Content.Feed -> { { MainFeedFragment.newInstance(content.groupId) } }
        is Content.Challenge -> { { ChallengeHomeFragment.newInstance(content.groupId) } }
        Content.Loading, is Content.Error, is Content.Inbox -> null
    }
    when {
        // A factory takes precedence; the remaining cases pick the error placeholder, the Compose
        // inbox or, for Loading, the loading view.
        createFragment != null -> FragmentContent(content, createFragment)
        content is Content.Error -> ErrorPlaceholderView(content.error, onRetry, Modifier.fillMaxSize())
        // The inbox reports its unread count as the Inbox tab's badge.
        content is Content.Inbox -> InboxScreen(
            groupId = content.groupId,
            onUnreadCountUpdate = { onBadgeUpdate(Tab.Id.Inbox, it) },
        )
        else -> LoadingView(Modifier.fillMaxSize())
    }
}

/**
 * Shows the tab's fragment in the one content container; a new [key] replaces the fragment shown.
 */
@Composable
private fun FragmentContent(key: Any, createFragment: () -> Fragment) {
    // The cast needs the hosting context to be a FragmentActivity; any other context throws
    // ClassCastException.
    val activity = LocalContext.current as FragmentActivity
    AndroidView(
        factory = { context -> FragmentContainerView(context).apply { id = R.id.home_content } },
        update = { container ->
            val fragmentManager = activity.supportFragmentManager
            val current = fragmentManager.findFragmentByTag(CONTENT_TAG)
            if (container.tag != key || current == null) {
                // The content value is the key. The fragment is replaced when the key differs by
                // equals or when no fragment with CONTENT_TAG exists. For example, going from
                // Feed(g1) to Feed(g2) swaps the fragment, while recomposing with Feed(g1) again
                // keeps it.
                container.tag = key
                val transaction = fragmentManager.beginTransaction()
                // Removing and adding in one transaction leaves at most one tagged fragment in the
                // container.
                current?.let(transaction::remove)
                // commitAllowingStateLoss does not throw when the activity state is already saved.
                // If the change is lost, findFragmentByTag returns null on a later update, and the
                // fragment is added again.
                transaction.add(R.id.home_content, createFragment(), CONTENT_TAG).commitAllowingStateLoss()
            }
        },
        modifier = Modifier.fillMaxSize(),
    )
}

/**
 * Every content fragment shares this one tag, so findFragmentByTag finds whichever tab is shown.
 */
private const val CONTENT_TAG = "homeContent"
