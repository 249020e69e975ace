/*
 * Draws a 56dp Compose top bar. A back button calls onBack, a title takes the remaining width and
 * ends in an ellipsis on overflow, and an optional trailing slot sits at the end. A preview shows
 * a sample bar inside the app theme.
 */
package com.m360.android.design.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme

/**
 * A 56dp top bar: a back button, the [title] on one line, and optional [content] at the end.
 */
@Composable
fun M360TopBar(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit = ComposableSingletonsM360TopBarKt.emptyContent,
) {
    // The row's 4dp side padding plus the title's 12dp padding keep the text clear of the icon
    // button.
    Row(
        modifier = modifier
            .background(M360Theme.colors.backgroundWhite)
            .height(56.dp)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack, content = ComposableSingletonsM360TopBarKt.backIcon)
        // Weight 1 lets the title fill what the button and trailing slot leave, so a long title is
        // cut instead of pushing the slot out.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
            color = M360Theme.colors.onBackgroundNight,
            style = M360Theme.typography.smallTitle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // This slot has no weight, so it is measured before the title and keeps its natural width.
        Box(contentAlignment = Alignment.CenterEnd, content = content)
    }
}

@Preview
@Composable
private fun M360TopBarPreview() {
    M360Theme(content = ComposableSingletonsM360TopBarKt.previewTopBar)
}
