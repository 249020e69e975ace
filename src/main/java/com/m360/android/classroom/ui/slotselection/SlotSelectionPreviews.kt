package com.m360.android.classroom.ui.slotselection

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.m360.mobile.classroom.ui.slotselection.SlotSelectionUiModel

@Preview
@Composable
private fun slotSelectionPreview() {
    // Fixed to Loading so the preview renders without data; the empty lambdas stand in for every
    // callback.
    val uiModel = remember { mutableStateOf<SlotSelectionUiModel>(SlotSelectionUiModel.Loading) }
    SlotSelectionView(
        uiModel,
        {},
        {},
        {},
        {},
        {},
        Modifier.fillMaxSize(),
    )
}
