/*
 * Renders a self-certification card for attendance: a header, the learner's name, the agreement
 * text and a full-width primary button, stacked and centered inside a padded, rounded card. The
 * caller supplies the name, whether the button is enabled and the tap callback. The card keeps no
 * state of its own, so the caller decides both when signing is allowed and what a tap does. The
 * private pieces are drawn top to bottom in a fixed order with fixed gaps.
 */
package com.m360.android.classroom.ui.view.attendancesheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.m360.android.classroom.R
import com.m360.android.design.compose.M360Button
import com.m360.android.design.compose.M360ButtonStyle
import com.m360.android.design.compose.theme.M360Theme

/**
 * The modifier applies only to the outer Card. The inner Column always uses its own 24dp padding,
 * so callers cannot change the inner spacing.
 */
@Composable
fun SignatureView(
    name: String,
    isEnabled: Boolean,
    onCheckIn: () -> Unit,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        backgroundColor = M360Theme.colors.backgroundWhite
    ) {
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Header()
            Spacer(Modifier.height(8.dp))
            Name(name)
            Spacer(Modifier.height(24.dp))
            Instructions()
            Spacer(Modifier.height(24.dp))
            // isEnabled reaches only the button. The header, name and agreement text are shown
            // whether or not signing is allowed.
            SignButton(onCheckIn, isEnabled)
        }
    }
}

@Composable
private fun Header() {
    Text(
        text = stringResource(id = R.string.attendance_sheet_self_certification),
        color = M360Theme.colors.onBackgroundDove,
        textAlign = TextAlign.Center,
        style = M360Theme.typography.bodyRegular,
    )
}

@Composable
private fun Name(text: String) {
    Text(
        text = text,
        color = M360Theme.colors.informal,
        textAlign = TextAlign.Center,
        style = M360Theme.typography.smallTitle,
    )
}

@Composable
private fun Instructions() {
    Text(
        text = stringResource(id = R.string.attendance_sheet_agreement),
        color = M360Theme.colors.onBackgroundDove,
        textAlign = TextAlign.Center,
        style = M360Theme.typography.bodyRegular,
    )
}

/**
 * The parameter order (onClick, isEnabled) is the reverse of SignatureView's, so positional calls
 * must follow this order.
 */
@Composable
private fun SignButton(onClick: () -> Unit, isEnabled: Boolean) {
    M360Button(
        onClick = onClick,
        text = stringResource(id = R.string.attendance_sheet_button_title),
        style = M360ButtonStyle.Primary,
        modifier = Modifier.fillMaxWidth(),
        isEnabled = isEnabled,
    )
}

@Preview(showBackground = true)
@Composable
private fun SignaturePreview() {
    // The preview wraps the card in M360Theme so the colors and typography it reads come from that
    // theme.
    M360Theme {
        SignatureView(
            name = "Sample Learner",
            isEnabled = true,
            onCheckIn = {},
        )
    }
}
