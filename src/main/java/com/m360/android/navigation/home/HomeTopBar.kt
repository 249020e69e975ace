/*
 * Draws the home top bar from plain values passed in by the caller: the styled title tagged with
 * titleId through accessibilityId, an optional menu button, and the user's portrait with an
 * optional badge. Clicks go straight to the callbacks, and the bar keeps no state of its own.
 */
package com.m360.android.navigation.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.m360.android.R
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.user.ui.image.UserPortraitView
import com.m360.android.util.extensions.accessibilityId
import com.m360.mobile.user.ui.image.UserPortrait

/**
 * Top bar of the home shell: the group menu button (when the tab can have a group), the title and
 * the user's portrait with the notification badge.
 */
@Composable
fun HomeTopBar(
    title: String,
    titleId: String,
    userImage: UserPortrait?,
    userBadge: String?,
    displayMenu: Boolean,
    onMenuClick: () -> Unit,
    onUserImageClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    TopAppBar(
        title = {
            Text(
                text = title,
                style = M360Theme.typography.smallTitle,
                modifier = Modifier.accessibilityId(titleId),
            )
        },
        navigationIcon = if (displayMenu) {
            {
                // The button is drawn only when displayMenu is true, and its click only calls
                // onMenuClick, which HomeScreen uses to open the drawer.
                IconButton(onClick = onMenuClick) {
                    // The groups label is what accessibility services read for this icon.
                    Icon(painterResource(R.drawable.ic_menu), stringResource(R.string.groups))
                }
            }
        } else {
            // null leaves the navigation slot empty instead of drawing an empty button.
            null
        },
        actions = {
            Box(Modifier.clickable(onClick = onUserImageClick)) {
                // The badge slot draws nothing when userBadge is null, so only the portrait shows.
                BadgedBox(badge = { if (userBadge != null) Badge { Text(userBadge) } }) {
                    // The portrait is fixed at 32dp, and the whole Box around it is the click
                    // target.
                    UserPortraitView(
                        image = userImage,
                        contentDescription = "",
                        modifier = Modifier.size(32.dp),
                    )
                }
            }
        },
        backgroundColor = M360Theme.colors.backgroundWhite,
        modifier = modifier,
    )
}
