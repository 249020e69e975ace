package com.m360.android.path.ui.description.view

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.design.compose.theme.M360Theme
import com.m360.android.design.compose.theme.toCompose
import com.m360.mobile.design.Colors

@Composable
private fun PathSectionTitle(title: String) {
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
    // The theme wrapper supplies M360Theme.typography, which the title style reads, so the preview
    // renders with real fonts.
    M360Theme {
        PathSectionTitle("Various path")
    }
}
