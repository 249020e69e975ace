package com.m360.android.profile.myprofile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Pencil
import com.m360.android.achievements.ui.summary.AchievementsSummaryView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.list.ListItemView
import com.m360.android.profile.R
import com.m360.android.profile.UserHeaderView
import com.m360.android.util.extensions.accessibilityId
import com.m360.mobile.achievements.ui.summary.model.AchievementsSummaryUiModel
import com.m360.mobile.profile.ui.UserHeaderUiModel
import com.m360.mobile.profile.ui.myprofile.model.MyProfileUiModel

@Composable
private fun MyProfileView(
    state: State<MyProfileUiModel>,
    onEditProfileClick: () -> Unit,
    onTwitterClick: () -> Unit,
    onLinkedInClick: () -> Unit,
    onAchievementsClick: (Int) -> Unit,
    onSeeMoreAchievementsClick: () -> Unit,
    onRetryClick: () -> Unit,
    onMenuItemClick: (MyProfileUiModel.MenuItem.Id) -> Unit,
) {
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        UserHeaderWithEditButton(
            state,
            onTwitterClick,
            onLinkedInClick,
            onEditProfileClick,
        )
        AchievementsSummaryView(
            state.value.achievements,
            onAchievementsClick,
            onSeeMoreAchievementsClick,
            onRetryClick,
        )
        // The spinner shows only when the menu is empty and achievements are not loading; while
        // achievements load, an empty MenuView renders nothing, so only one loading indicator
        // appears at a time.
        if (state.value.menu.isEmpty() && state.value.achievements !is AchievementsSummaryUiModel.Loading) {
            LoadingView(
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 32.dp)
            )
        } else {
            MenuView(
                menu = state.value.menu,
                onMenuItemClick = onMenuItemClick,
            )
        }
    }
}

@Composable
private fun UserHeaderWithEditButton(
    state: State<MyProfileUiModel>,
    onTwitterClick: () -> Unit,
    onLinkedInClick: () -> Unit,
    onEditProfileClick: () -> Unit,
) {
    Box {
        UserHeader(
            (state.value.user as? MyProfileUiModel.UserUiModel.Content)?.header,
            onTwitterClick,
            onLinkedInClick,
        )

        // Drawn after the header inside the Box, so the edit button sits on top of it in the
        // top-end corner.
        IconButton(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 24.dp),
            onClick = onEditProfileClick,
            content = {
                Icon(Lucide.Pencil, contentDescription = "Pencil")
            }
        )
    }
}

@Composable
private fun UserHeader(
    model: UserHeaderUiModel?,
    onTwitterClick: () -> Unit,
    onLinkedInClick: () -> Unit,
) {
    // A fixed 4:3 box gives the header its height before the view measures, so the layout does not
    // jump when content loads.
    Box(Modifier.fillMaxWidth().aspectRatio(4f / 3f)) {
        AndroidView(
            factory = { context ->
                UserHeaderView(context).apply {
                    // The listener is set once in the factory, so it holds the click lambdas from
                    // first composition; lambdas passed in later recompositions are not picked up.
                    listener = object : UserHeaderView.Listener {
                        override fun onTwitterClick() = onTwitterClick.invoke()
                        override fun onLinkedInClick() = onLinkedInClick.invoke()
                    }
                }
            },
            update = { model?.let { ui -> it.uiModel = ui } },
            modifier = Modifier.fillMaxSize()
        )
    }
}

@Composable
private fun MenuView(
    menu: List<MyProfileUiModel.MenuItem>,
    onMenuItemClick: (MyProfileUiModel.MenuItem.Id) -> Unit,
) {
    Column(modifier = Modifier.background(Color.White) ) {
        menu.forEach { item ->
            Box(modifier = Modifier.accessibilityId(item.id.name)) {
                AndroidView(factory = { context ->
                    ListItemView(context)
                }, update = {
                    it.title = item.title
                    it.id = R.id.menu_item
                    it.icon = item.icon
                    it.iconTint = ContextCompat.getColor(it.context, R.color.doveGray)
                    item.badgeCount?.let { badge -> it.badgeCount = badge }
                    it.setOnClickListener { onMenuItemClick(item.id) }
                }, modifier = Modifier.fillMaxWidth())
            }
        }
    }
}

@Composable
private fun MyProfileViewError() {
    // All-loading state with an empty menu: the header stays blank and no spinner shows because
    // achievements are loading.
    val state = remember {
        mutableStateOf(
            MyProfileUiModel(
                user = MyProfileUiModel.UserUiModel.Loading,
                achievements = AchievementsSummaryUiModel.Loading,
                menu = listOf(),
            )
        )
    }

    MyProfileView(
        state = state,
        {}, {}, {}, {}, {}, {}, {}
    )
}
