/*
 * Composable that shows yes and no RSVP options side by side. It keeps its own selection state,
 * starting from the two initial flags. Each tap passes the chosen answer to the caller and then
 * makes that option the only one selected. The previews show the view in a fixed green box with
 * nothing, yes, or no selected.
 */
package com.m360.android.classroom.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.mobile.classroom.ui.ClassroomUiModel

@Preview
@Composable
private fun RsvpOptionsNonePreview() {
    Box(modifier = Modifier.background(Color.Green).size(width = 180.dp, height = 45.dp)) {
        RsvpSelectorView(onClick = {}, yesInitiallySelected = false, noInitiallySelected = false)
    }
}

@Preview
@Composable
private fun RsvpOptionsYesPreview() {
    Box(modifier = Modifier.background(Color.Green).size(width = 180.dp, height = 45.dp)) {
        RsvpSelectorView(onClick = {}, yesInitiallySelected = true, noInitiallySelected = false)
    }
}

@Preview
@Composable
private fun RsvpOptionsNoPreview() {
    Box(modifier = Modifier.background(Color.Green).size(width = 180.dp, height = 45.dp)) {
        RsvpSelectorView(onClick = {}, yesInitiallySelected = false, noInitiallySelected = true)
    }
}

@Composable
fun RsvpSelectorView(onClick: (ClassroomUiModel.RSVP.Answer) -> Unit,
                     yesInitiallySelected: Boolean,
                     noInitiallySelected: Boolean) {
    // These states are remembered once, so if the initial flags change in later recompositions,
    // the shown selection does not follow; after the first composition, taps alone change it.
    val isYesSelected = remember { mutableStateOf(yesInitiallySelected) }
    val isNoSelected = remember { mutableStateOf(noInitiallySelected) }
    // The row is sized to its children's minimum intrinsic width, and weight(1f) on each option
    // splits that width equally around the 2 dp gap.
    Row(modifier = Modifier.requiredWidth(IntrinsicSize.Min)) {

        // The lambda is rebuilt only when onClick changes. The callback runs first, then yes is
        // set and no cleared, so one tap leaves one selection even if both flags started true.
        val yesClick = remember(onClick) { {
            onClick(ClassroomUiModel.RSVP.Answer.YES)
            isYesSelected.value = true
            isNoSelected.value = false
        }}
        YesOption(isYesSelected.value, Modifier.weight(1f), yesClick)

        Spacer(modifier = Modifier.width(2.dp))

        // This mirrors yesClick: it reports NO and makes no the only selected option.
        val noClick = remember(onClick) { {
            onClick(ClassroomUiModel.RSVP.Answer.NO)
            isNoSelected.value = true
            isYesSelected.value = false
        }}
        NoOption(isNoSelected.value, Modifier.weight(1f), noClick)
    }
}
