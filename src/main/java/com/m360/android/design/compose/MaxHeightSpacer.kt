package com.m360.android.design.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A spacer taking the free height of the column (shared with the other weighted spacers), never
 * less than [minHeight].
 */
@Composable
fun ColumnScope.MaxHeightSpacer(minHeight: Dp = 0.dp) {
    Spacer(
        Modifier
            .heightIn(min = minHeight)
            .weight(1f)
    )
}
