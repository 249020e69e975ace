/*
 * Draws a classroom title as a full-width clickable text. The click area is set before the
 * padding, so the 16 dp padding is part of the tap target. The caller's modifier is applied first,
 * and onClick does nothing by default.
 */
package com.m360.android.classroom.ui.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme

/** The title row of a classroom card; a tap on it calls [onClick]. */
@Composable
internal fun ClassroomMainView(
    classroomTitle: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    Text(
        text = classroomTitle,
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        color = M360Theme.colors.onBackgroundNight,
        style = M360Theme.typography.smallTitle,
    )
}
