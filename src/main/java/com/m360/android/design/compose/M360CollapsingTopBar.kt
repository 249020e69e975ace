package com.m360.android.design.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import com.m360.android.design.compose.theme.M360Theme

/**
 * A top bar whose height follows [state]: from its expanded height down to its collapsed height as
 * the content scrolls. The back button and [actions] stay in the top row; [content] fills the
 * whole bar (usually a title aligned to the bottom).
 */
@Composable
fun M360CollapsingTopBar(
    state: TopBarState,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    actions: @Composable () -> Unit = ComposableSingletonsM360CollapsingTopBarKt.noActions,
    content: @Composable BoxScope.() -> Unit = ComposableSingletonsM360CollapsingTopBarKt.emptyContent,
) {
    val height = with(LocalDensity.current) { state.height.toDp() }
    Box(
        modifier = modifier
            .background(M360Theme.colors.backgroundWhite)
            .height(height),
    ) {
        content()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack, content = ComposableSingletonsM360TopBarKt.backIcon)
            Box(modifier = Modifier.weight(1f))
            actions()
        }
    }
}

/**
 * The title of a [M360CollapsingTopBar]: large when expanded ([progress] 0), shrinking and moving
 * next to the back button as the bar collapses ([progress] 1).
 */
@Composable
fun M360CollapsingTopBarTitle(
    title: String,
    progress: Float,
    modifier: Modifier = Modifier,
) {
    val fraction = progress.coerceIn(0f, 1f)
    val scale = 1f - 0.25f * fraction
    Text(
        text = title,
        modifier = modifier
            .padding(
                start = lerp(16.dp, 64.dp, fraction),
                end = 16.dp,
                bottom = lerp(16.dp, 12.dp, fraction),
            )
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
                transformOrigin = androidx.compose.ui.graphics.TransformOrigin(0f, 1f)
            },
        color = M360Theme.colors.onBackgroundNight,
        style = M360Theme.typography.largeTitle,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
