/*
 * Shows a path section heading as a Compose Text inside a RecyclerView row. The holder's
 * ComposeView is set up once in init, and each bind replaces its content with a newly themed
 * title. A preview renders a sample heading.
 */
package com.m360.android.path.ui.description.view

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.compose.theme.toCompose
import com.m360.mobile.design.Colors

internal class PathSectionTitleViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

    init {
        // The composition survives detach while scrolling and lasts until the hosting lifecycle is
        // destroyed; the adapter also disposes it when the row is recycled.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    fun bind(title: String) {
        composeView.setContent {
            M360Theme {
                PathSectionTitle(title = title)
            }
        }
    }
}

@Composable
internal fun PathSectionTitle(title: String) {
    // Uses 16dp start padding, 12dp above and below, and no end padding, with the night
    // on-background colour.
    Text(
        modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 0.dp, bottom = 12.dp),
        text = title,
        color = Colors.onBackgroundNight.toCompose(),
        style = M360Theme.typography.smallTitle,
    )
}

@Preview
@Composable
private fun PathSectionTitlePreview() {
    M360Theme {
        PathSectionTitle("Various path")
    }
}
