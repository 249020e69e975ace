/*
 * Renders the inbox from InboxPresenter's state flow and reports the unread count to the caller.
 * The presenter is kept in a view model keyed by group and started with that group, and its
 * navigation stream goes straight to the forum navigator. Depending on the state, the screen shows
 * a loader, an empty box, an error with retry, or a lazy list of notification rows. The list has
 * an optional unread label on top and, while pages remain, a loading row at the end that asks for
 * more. NotificationView draws one row and hands clicks back to the presenter.
 */
package com.m360.android.inbox

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import com.m360.android.design.compose.placeholder.ErrorPlaceholderView
import com.m360.android.design.compose.placeholder.LoadingView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.media.ui.image.rememberMediaContentPainter
import com.m360.android.util.presenterInViewModel
import com.m360.mobile.forum.navigation.ForumNavigator
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.inbox.ui.InboxNotificationUiModel
import com.m360.mobile.inbox.ui.InboxPresenter
import com.m360.mobile.inbox.ui.InboxUiModel
import com.m360.mobile.util.Id
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * The inbox tab: the user's notifications (newest first, paged), a click opens the post.
 * [onUnreadCountUpdate] gets the unread count each time it is known.
 */
@Composable
fun InboxScreen(
    groupId: Id<Group>?,
    onUnreadCountUpdate: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val forumNavigator: ForumNavigator = koinInject()
    // The key includes the group's raw id, so each group gets its own presenter; a null group
    // gives the key "inbox-null".
    val presenter = presenterInViewModel<InboxPresenter>(
        createPresenter = { scope -> get<InboxPresenter> { parametersOf(scope) } },
        startPresenter = { start(groupId) },
        key = "inbox-${groupId?.raw}",
        bindNavigations = listOf({ navigation.collect(forumNavigator::navigate) }),
    )
    val uiModel by presenter.uiModel.collectAsState()

    when (val model = uiModel) {
        InboxUiModel.Loading -> LoadingView(modifier.fillMaxSize())
        InboxUiModel.Empty -> {
            // Keyed on the model, so the zero count is sent once per Empty state rather than on
            // every recomposition.
            LaunchedEffect(model) { onUnreadCountUpdate(0) }
            Box(modifier.fillMaxSize())
        }
        is InboxUiModel.Error -> ErrorPlaceholderView(model.error, presenter::onRefresh, modifier.fillMaxSize())
        is InboxUiModel.Content -> {
            // Keyed on inboxStats, so the count is sent each time the stats change and not at all
            // while they are null.
            LaunchedEffect(model.inboxStats) { model.inboxStats?.let { onUnreadCountUpdate(it.unreadCount) } }
            LazyColumn(modifier = modifier.fillMaxSize()) {
                // The label row is added only when stats exist and carry a label.
                model.inboxStats?.unreadLabel?.let { label ->
                    item {
                        Text(
                            text = label,
                            style = M360Theme.typography.label,
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        )
                    }
                }
                // Keying rows by notification id keeps each row's state attached to its item as
                // pages are appended.
                items(model.notifications, key = { it.notificationId.raw }) { notification ->
                    NotificationView(notification, presenter::onNotificationClick)
                }
                if (!model.isAllNotificationsLoaded) {
                    item {
                        // The effect runs when the loader row enters composition, which happens
                        // once the list is scrolled to its end. Because it is keyed on the list
                        // size, it runs again while the row stays visible only after a page has
                        // grown the list, for example from 20 to 40.
                        LaunchedEffect(model.notifications.size) { presenter.onLoadMore() }
                        LoadingView(Modifier.fillMaxWidth().padding(16.dp))
                    }
                }
            }
        }
    }
}

/**
 * One row: a 40dp round image, or a filled circle when there is none, then the type, message,
 * optional course text and date, and a dot when the notification is unread.
 */
@Composable
internal fun NotificationView(
    notificationUiModel: InboxNotificationUiModel,
    onNotificationClicked: (InboxNotificationUiModel) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onNotificationClicked(notificationUiModel) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        val imageModifier = Modifier.size(40.dp).clip(CircleShape)
        // Without an image, the same 40dp circle is filled with a flat colour, so the text column
        // keeps its place.
        notificationUiModel.image?.let { image ->
            Image(
                painter = rememberMediaContentPainter(image.mediaContent),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = imageModifier,
            )
        } ?: Box(imageModifier.background(M360Theme.colors.onBackgroundAlto))
        Column(Modifier.weight(1f)) {
            Text(
                text = notificationUiModel.type,
                style = M360Theme.typography.label,
                color = M360Theme.colors.onBackgroundNight,
            )
            // The message is HTML. It is parsed, turned back into plain text and trimmed, which
            // drops the markup and the whitespace at the ends; at most three lines are shown.
            Text(
                text = HtmlCompat.fromHtml(notificationUiModel.message.text, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim(),
                style = M360Theme.typography.bodyRegular,
                color = M360Theme.colors.onBackgroundNight,
                maxLines = 3,
            )
            // The course text goes through the same HTML-to-plain conversion and is left out when
            // it is null.
            notificationUiModel.courseDisplayText?.let {
                Text(text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim(), style = M360Theme.typography.bodyRegular, color = M360Theme.colors.onBackgroundStar)
            }
            Text(
                text = notificationUiModel.createdAt,
                style = M360Theme.typography.bodyRegular,
                color = M360Theme.colors.onBackgroundSilver,
            )
        }
        if (notificationUiModel.isUnread) {
            // The 6dp top padding moves the 8dp unread dot down from the top edge of the row.
            Box(Modifier.padding(top = 6.dp).size(8.dp).clip(CircleShape).background(M360Theme.colors.highlight))
        }
    }
}
