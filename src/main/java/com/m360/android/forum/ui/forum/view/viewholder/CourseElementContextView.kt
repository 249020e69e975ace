/*
 * Draws a one-row header for a course element: an icon on the left, then a column with the title,
 * the author and a caption line of counts. The whole row is clickable. Every value is read from
 * the CourseElementContextUiModel passed in, and nothing is kept between compositions.
 */
package com.m360.android.forum.ui.forum.view.viewholder

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.m360.android.forum.R
import com.m360.mobile.forum.ui.forum.model.CourseElementContextUiModel

/**
 * Header of a forum opened on a course element: the element's icon and title, its author, and
 * its reaction and reply counts. A click opens the element.
 */
@Composable
fun CourseElementContextView(context: CourseElementContextUiModel, onClick: () -> Unit) {
    // The clickable modifier comes before the padding, so the 16dp inset is part of the touch
    // area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The null contentDescription makes accessibility services treat the icon as decorative.
        Image(
            painter = painterResource(context.icon),
            contentDescription = null,
            modifier = Modifier.size(40.dp),
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column all the width left after the 40dp icon and the 12dp
        // spacer, so a long title is cut at two lines instead of widening the row.
        Column(Modifier.weight(1f)) {
            Text(
                text = context.title,
                style = MaterialTheme.typography.subtitle1,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text(text = context.authorName, style = MaterialTheme.typography.body2)
            // A count is dropped when its has-no flag is set, and the remaining parts are joined
            // with a middle dot. For example, 3 reactions and no replies give only the reaction
            // string, and both flags set give an empty caption. Each count is passed twice: once
            // to pick the plural form and once as the format argument.
            Text(
                text = listOfNotNull(
                    if (context.hasNoReactions) null else pluralStringResource(
                        R.plurals.forum_context_reaction_count, context.reactionCount, context.reactionCount
                    ),
                    if (context.hasNoReplies) null else pluralStringResource(
                        R.plurals.display_replies, context.replyCount, context.replyCount
                    ),
                ).joinToString(" · "),
                style = MaterialTheme.typography.caption,
            )
        }
    }
}
