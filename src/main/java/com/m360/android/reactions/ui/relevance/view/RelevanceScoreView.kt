/*
 * Renders a prompt asking whether content will be useful, followed by one row of tappable reaction
 * cards. RelevanceScoreView lays out the prompt and row and forwards taps: each card's click
 * passes that card's Reaction to onReaction. Selection lives with the caller, which shows it back
 * through each Reaction's isSelected flag. ReactionView draws one card, picking its background and
 * icon from that flag and using a custom media image ahead of the type's built-in icons. No state
 * is held here; everything drawn comes from the given list.
 */
package com.m360.android.reactions.ui.relevance.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.media.ui.image.rememberMediaContentPainter
import com.m360.android.reactions.R
import com.m360.android.user.ui.image.UserPortraitsView
import com.m360.android.util.extensions.accessibilityId
import com.m360.mobile.media.core.entity.MediaContent
import com.m360.mobile.reactions.ui.relevance.RelevanceScoreContract.UiModel.Content.Reaction
import com.m360.mobile.user.ui.image.UserPortrait
import com.m360.mobile.util.Id

/**
 * Emits one card per list entry, in list order. An empty list leaves only the prompt and spacer,
 * with an empty row.
 */
@Composable
fun RelevanceScoreView(
    reactions: List<Reaction>,
    onReaction: (Reaction) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The test tag is exposed as a resource id through semantics, so UI tooling outside
        // Compose can find the prompt by "will_this_be_useful".
        Text(
            text = stringResource(R.string.will_this_be_useful),
            modifier = Modifier
                .semantics { testTagsAsResourceId = true }
                .testTag("will_this_be_useful"),
            color = M360Theme.colors.onBackgroundNight,
            style = M360Theme.typography.bodyRegular,
        )
        Spacer(Modifier.height(12.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Weight 1 gives every card an equal share of the row width. With two reactions and
            // the single 8dp gap, each gets (width − 8dp) / 2. Each click lambda captures its own
            // reaction, so a tap reports exactly the card that was touched.
            reactions.forEach { reaction ->
                ReactionView(
                    reaction = reaction,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1F)
                        .clickable(
                            onClick = {
                                onReaction(reaction)
                            },
                        ),
                )
            }
        }
    }
}

/**
 * Draws a rounded, padded card holding an icon, the type title and the portraits of the users who
 * reacted.
 */
@Composable
private fun ReactionView(
    reaction: Reaction,
    modifier: Modifier = Modifier,
) {
    // The background is the only container-level cue for selection; the icon may also change
    // below.
    val backgroundColor = if (reaction.isSelected) {
        M360Theme.colors.backgroundGallery
    } else {
        M360Theme.colors.backgroundWhite
    }
    // Background is applied before padding, so the colored rounded shape covers the 24dp inset as
    // well as the content.
    Column(
        modifier = modifier
            .accessibilityId("reactionView")
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(8.dp),
            )
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A non-null custom image wins regardless of selection, so selected and unselected states
        // then share one image and differ only by background. Without one, the type supplies
        // separate selected and unselected drawables.
        val painter: Painter = if (reaction.customReactionImage != null) {
            rememberMediaContentPainter(reaction.customReactionImage?.mediaContent)
        } else {
            painterResource(
                id = if (reaction.isSelected) reaction.type.selectedIcon else reaction.type.unselectedIcon,
            )
        }
        // The type title doubles as the image's accessibility description, so screen readers
        // announce the same text shown below it.
        Image(
            painter = painter,
            contentDescription = reaction.type.title,
            modifier = Modifier.size(40.dp),
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = reaction.type.title,
            color = M360Theme.colors.onBackgroundNight,
            style = M360Theme.typography.bodyRegular,
        )
        Spacer(Modifier.height(12.dp))
        // Portraits are drawn at a fixed 16dp height from the reaction's users list.
        UserPortraitsView(
            modifier = Modifier.height(16.dp),
            userPortraits = reaction.users,
        )
    }
}

/**
 * Sample data: a selected USEFUL reaction with three portraits next to an unselected IRRELEVANT
 * one with a single portrait, so both card states appear side by side. Taps do nothing here.
 */
@Composable
private fun RelevanceScorePreview() {
    RelevanceScoreView(
        onReaction = {},
        reactions = listOf(
            Reaction(
                type = Reaction.Type.USEFUL,
                customReactionImage = null,
                isSelected = true,
                users = listOf(
                    UserPortrait(
                        mediaContent = MediaContent(
                            id = Id<Any>("user1"),
                            remote = null,
                            local = null,
                        ),
                    ),
                    UserPortrait(
                        mediaContent = MediaContent(
                            id = Id<Any>("user2"),
                            remote = null,
                            local = null,
                        ),
                    ),
                    UserPortrait(
                        mediaContent = MediaContent(
                            id = Id<Any>("user3"),
                            remote = null,
                            local = null,
                        ),
                    ),
                ),
            ),
            Reaction(
                type = Reaction.Type.IRRELEVANT,
                customReactionImage = null,
                isSelected = false,
                users = listOf(
                    UserPortrait(
                        mediaContent = MediaContent(
                            id = Id<Any>("user1"),
                            remote = null,
                            local = null,
                        ),
                    ),
                ),
            ),
        ),
    )
}
