/*
 * Lays out option chip models in a horizontally scrolling row, drawing one OptionChip per model,
 * with a light and dark preview.
 */
package com.m360.android.design.compose.chips

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.design.OptionChipUiModel

@Composable
fun OptionChips(uiModels: List<OptionChipUiModel>, modifier: Modifier = Modifier) {
    // Chips sit 4dp apart and are centred vertically, so chips of different heights line up on
    // their middle.
    LazyRow(modifier, horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
        items(uiModels) { model ->
            OptionChip(model)

        }
    }
}

@PreviewLightDark
@Composable
fun OptionChipsPreview() = M360Theme {
    // With an empty list the row draws no chips.
    OptionChips(listOf())
}
