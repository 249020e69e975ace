/*
 * Shows a list of SSO providers in a modal bottom sheet over the caller's content, driven by one
 * flag. The sheet state is created from the flag's first value. An effect then shows or hides the
 * sheet whenever the flag changes. A change of the sheet towards hidden reports back through the
 * dismiss callback, and every change is allowed. A tap on a provider hands its URL, not its label,
 * to the caller. With half-expansion skipped, the sheet moves only between hidden and expanded.
 */
package com.m360.android.login.ui.login.sso

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.m360.android.login.R
import com.m360.mobile.login.ui.login.SsoButtonUiModel

/**
 * A sheet state that starts shown when [shouldShow]; a user dismissal (swipe or tap outside) calls
 * [onClose].
 */
@Composable
fun createModalSheetInitialState(shouldShow: Boolean, onClose: () -> Unit): ModalBottomSheetState =
    rememberModalBottomSheetState(
        initialValue = if (shouldShow) ModalBottomSheetValue.Expanded else ModalBottomSheetValue.Hidden,
        confirmValueChange = { value ->
            if (value == ModalBottomSheetValue.Hidden) onClose()
            true
        },
        skipHalfExpanded = true,
    )

/**
 * Keeps the sheet shown or hidden as [shouldShow] changes.
 */
@Composable
fun HandleVisibility(sheetState: ModalBottomSheetState, shouldShow: Boolean) {
    // Keyed on shouldShow, so the effect restarts on each change and cancels any show or hide
    // animation still running for the previous value.
    LaunchedEffect(shouldShow) {
        if (shouldShow) sheetState.show() else sheetState.hide()
    }
}

/**
 * The list of SSO providers to choose from, opened over [content].
 */
@Composable
fun SsoModalBottomSheet(
    ssos: List<SsoButtonUiModel>,
    showSelectSso: Boolean,
    onSsoSelected: (String) -> Unit,
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The initial value counts only on first composition, since the state is remembered; later
    // changes of showSelectSso reach the sheet through HandleVisibility.
    val sheetState = createModalSheetInitialState(shouldShow = showSelectSso, onClose = onDismissRequest)
    HandleVisibility(sheetState = sheetState, shouldShow = showSelectSso)
    // The sheet is drawn above content, which stays composed whether the sheet is shown or not.
    ModalBottomSheetLayout(
        sheetContent = {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(
                    text = stringResource(R.string.log_in_sso_select_title),
                    color = colorResource(R.color.authV2Text),
                    fontSize = 18.sp,
                    modifier = Modifier.padding(bottom = 12.dp),
                )
                // With an empty list, the sheet holds just the title.
                ssos.forEach { sso ->
                    OutlinedButton(
                        onClick = { onSsoSelected(sso.url) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 4.dp),
                    ) {
                        Text(sso.text)
                    }
                }
            }
        },
        sheetState = sheetState,
        content = content,
    )
}
