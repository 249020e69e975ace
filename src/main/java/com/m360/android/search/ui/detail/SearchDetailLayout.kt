/*
 * Draws the shared frame of a search detail screen: a 56 dp top bar with a back button that calls
 * onFinish and a one-line title, with the caller's content below it in the same Column.
 */
package com.m360.android.search.ui.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.search.ui.main.view.searchViews.BackButton
import com.m360.android.util.extensions.accessibilityId
import com.m360.android.util.ui.TopBar

/**
 * A top bar with the back button and the [title] above the caller's content, laid out in one
 * Column so the content can use column modifiers.
 */
@Composable
fun SearchDetailLayout(
    onFinish: () -> Unit,
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The caller's modifier applies only to the outer Column; the top bar always uses its own
    // fixed padding, width and height.
    Column(modifier = modifier) {
        // The title is held to one line and ends with an ellipsis when it is too long, so the bar
        // never grows past 56 dp.
        TopBar(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .fillMaxWidth()
                .height(56.dp),
            start = { BackButton(onBack = onFinish) },
            title = {
                Text(
                    text = title,
                    style = M360Theme.typography.mediumCaptionBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.accessibilityId("search_detail_title"),
                )
            },
        )
        // The content is called with this Column as its receiver, so whatever it emits is stacked
        // directly below the bar.
        content.invoke(this)
    }
}
