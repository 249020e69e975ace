package com.m360.android.login.ui.login.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * An icon followed by a text, the icon centred on the text's first line (a line is taken as 1.2
 * times [fontSize]) rather than on the whole block.
 */
@Composable
internal fun TextAlignedRow(
    fontSize: TextUnit,
    iconHeight: Dp,
    text: @Composable () -> Unit,
    icon: @Composable (Modifier) -> Unit,
    modifier: Modifier = Modifier,
    arrangement: Arrangement.Horizontal = Arrangement.Start,
) {
    val lineHeight = with(LocalDensity.current) { fontSize.toDp() } * LINE_HEIGHT_RATIO
    val iconTop = ((lineHeight - iconHeight) / 2).coerceAtLeast(0.dp)
    Row(modifier = modifier, horizontalArrangement = arrangement, verticalAlignment = Alignment.Top) {
        icon(Modifier.padding(top = iconTop))
        Box(modifier = Modifier.weight(1f)) { text() }
    }
}

private const val LINE_HEIGHT_RATIO = 1.2f
