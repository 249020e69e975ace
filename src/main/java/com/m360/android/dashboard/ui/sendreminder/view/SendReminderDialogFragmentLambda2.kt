/*
 * Stores a composable lambda that draws SendReminderView stretched to the full available width.
 */
package com.m360.android.dashboard.ui.sendreminder.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Both click callbacks are empty lambdas, so tapping a training or the close button does nothing
 * here.
 */
internal val SendReminderDialogFragmentLambda2: @Composable () -> Unit = {
    SendReminderView(
        onTrainingClick = {},
        onCloseClick = {},
        modifier = Modifier.fillMaxWidth(),
    )
}
