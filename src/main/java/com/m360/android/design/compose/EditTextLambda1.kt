/*
 * Previews EditText in filled, disabled, empty, error and focused states inside a padded Surface
 * column, then moves focus to the last field once the preview is composed.
 */
package com.m360.android.design.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

/**
 * The FocusRequester is remembered, so each recomposition reuses the one instance attached to the
 * last field.
 */
@Suppress("unused")
internal val editTextLambda1: @Composable () -> Unit = {
    val requester = remember { FocusRequester() }
    Surface {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            EditText(
                text = "Filled",
                label = "Label",
            )
            EditText(
                text = "Disabled",
                label = "Label",
                isEditable = false,
            )
            EditText(
                text = "",
                label = "Empty",
            )
            EditText(
                text = "Error",
                label = "Label",
                isError = true,
            )
            // The LaunchedEffect below relies on this attachment. The effect runs after this
            // modifier is applied, and because it is keyed on Unit it requests focus only once
            // each time it enters composition.
            EditText(
                text = "Focused",
                modifier = Modifier.focusRequester(requester),
                label = "Label",
            )
        }
    }
    LaunchedEffect(Unit) { requester.requestFocus() }
}
