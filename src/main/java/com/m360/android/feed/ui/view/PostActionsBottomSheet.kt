/*
 * Renders a bottom-sheet card listing the actions a user can take on a feed post.
 * PostActionBottomSheet reads a PostActions model and passes its postId to the caller's callbacks.
 * Each action row comes from a small wrapper that feeds an icon, label, click handler and
 * accessibility id into the shared PostAction layout. Report and block rows always appear, while
 * the pin toggle and delete rows depend on the model. The sheet holds no state of its own, so
 * every effect of a click happens in the callbacks the caller supplies.
 */
package com.m360.android.feed.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.feed.R
import com.m360.android.util.extensions.accessibilityId
import com.m360.mobile.feed.ui.model.FeedUiModel.PostActions

@Composable
internal fun PostActionBottomSheet(
    actions: PostActions,
    onPostReport: (String) -> Unit,
    onPostBlock: (String) -> Unit,
    onPostPinStateToggle: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the top corners are rounded, so the card reads as a sheet anchored to the bottom edge.
    val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)

    Card(
        modifier = modifier.fillMaxWidth(),
        shape = shape,
        backgroundColor = M360Theme.colors.backgroundWhite,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Drag-handle pill: a 32 by 4 dp bar, 16 dp below the top edge and centred
            // horizontally.
            Box(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .size(width = 32.dp, height = 4.dp)
                    .background(
                        color = M360Theme.colors.onBackgroundAlto,
                        shape = RoundedCornerShape(8.dp),
                    )
                    .align(Alignment.CenterHorizontally),
            )

            // Report and Block are rendered unconditionally, so the only divider that always shows
            // is the one between them.
            ReportAction(onPostReport, actions)

            PostActionDivider()

            BlockAction(onPostBlock, actions)

            // The pin row appears only when the model gives non-null text. That text becomes both
            // the label and the icon description, so the model decides the wording. The divider
            // sits inside the let, so no stray divider is drawn when the row is absent.
            actions.pinStatusChangeText?.let {
                PostActionDivider()
                TogglePinStateAction(
                    text = it,
                    onPostPinStateToggle = onPostPinStateToggle,
                    actions = actions,
                )
            }

            // The delete row and its leading divider are composed only when isDeletable is true.
            if (actions.isDeletable) {
                PostActionDivider()
                DeleteAction()
            }
        }
    }
}

@Composable
private fun ReportAction(onPostReport: (String) -> Unit, actions: PostActions) {
    // The click lambda reads actions.postId and hands it to onPostReport, so the caller learns
    // which post was reported.
    PostAction(
        resId = R.drawable.ic_report,
        text = stringResource(R.string.report),
        onClick = { onPostReport(actions.postId) },
        accessibilityId = "ReportPostButton",
    )
}

@Composable
private fun BlockAction(onPostBlock: (String) -> Unit, actions: PostActions) {
    PostAction(
        resId = R.drawable.ic_block,
        text = stringResource(R.string.block),
        onClick = { onPostBlock(actions.postId) },
        accessibilityId = "BlockPostButton",
    )
}

@Composable
private fun TogglePinStateAction(
    text: String,
    onPostPinStateToggle: (String) -> Unit,
    actions: PostActions,
) {
    PostAction(
        resId = R.drawable.ic_hairpin,
        text = text,
        onClick = { onPostPinStateToggle(actions.postId) },
        accessibilityId = "TogglePostPinStateButton",
    )
}

@Composable
private fun DeleteAction() {
    PostAction(
        resId = R.drawable.ic_bin,
        text = stringResource(R.string.action_delete),
        onClick = { },
        accessibilityId = "DeletePostButton",
    )
}

@Composable
private fun PostAction(
    resId: Int,
    text: String,
    onClick: () -> Unit,
    accessibilityId: String,
) {
    // clickable comes before padding in the chain, so the 16 dp vertical padding is part of the
    // touch target. fillMaxWidth makes the whole row width tappable.
    Row(
        modifier = Modifier
            .clickable(onClick = onClick)
            .accessibilityId(accessibilityId)
            .padding(horizontal = 0.dp, vertical = 16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription repeats the label text, so accessibility services announce the same
        // action name that is shown.
        Icon(
            painter = painterResource(resId),
            contentDescription = text,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .size(20.dp),
            tint = M360Theme.colors.onBackgroundSilver,
        )
        Text(
            text = text,
            color = M360Theme.colors.onBackgroundStar,
            style = M360Theme.typography.label,
        )
    }
}

@Composable
private fun PostActionDivider() {
    // A startIndent of 0 dp makes each divider span the full card width.
    Divider(
        color = M360Theme.colors.onBackgroundAlto,
        startIndent = 0.dp,
    )
}

@Composable
@Preview
private fun PostActionsPreview() {
    M360Theme {
        // isDeletable is true and pinStatusChangeText is non-null, so the preview renders all four
        // rows and three dividers.
        PostActionBottomSheet(
            actions = PostActions(
                isDeletable = true,
                postId = "",
                pinStatusChangeText = "",
            ),
            onPostReport = { },
            onPostBlock = { },
            onPostPinStateToggle = { },
        )
    }
}
