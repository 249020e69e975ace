/*
 * Renders a row with a "going" label beside a yes/no selector tied to an RSVP model. Taps on the
 * selector call the model's onYes or onNo, and the model's current answer sets which option starts
 * selected; when it is neither YES nor NO, neither starts selected. A preview shows the row with a
 * fake model answered YES.
 */
package com.m360.android.classroom.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.m360.android.classroom.R
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.classroom.ui.ClassroomUiModel

@Composable
fun RsvpView(
    rsvpModel: ClassroomUiModel.RSVP,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the label all leftover width, so the selector keeps its own size at the
        // row's end.
        Text(
            text = stringResource(R.string.classroom_slot_rsvp_going),
            modifier = Modifier.weight(1f),
            color = M360Theme.colors.onBackgroundNight,
            style = M360Theme.typography.smallTitle
        )
        RsvpSelectorView(
            onClick = { answer: ClassroomUiModel.RSVP.Answer ->
                when (answer) {
                    ClassroomUiModel.RSVP.Answer.YES -> {
                        rsvpModel.onYes()
                    }

                    ClassroomUiModel.RSVP.Answer.NO -> {
                        rsvpModel.onNo()
                    }

                    else -> {}
                }
            },
            yesInitiallySelected = rsvpModel.answer == ClassroomUiModel.RSVP.Answer.YES,
            noInitiallySelected = rsvpModel.answer == ClassroomUiModel.RSVP.Answer.NO
        )
    }
}

@Composable
@Preview
private fun RsvpViewPreview() {
    // RsvpView reads M360Theme colors and typography, so the preview wraps it in M360Theme.
    M360Theme {
        RsvpView(
            rsvpModel = ClassroomUiModel.RSVP.FakeRsvp(
                answer = ClassroomUiModel.RSVP.Answer.YES,
            ),
        )
    }
}
