/*
 * Provides the static pieces of the start login screen, each a stateless composable styled from
 * resource colours. Most pieces decide their own visibility from parameters and return early,
 * emitting nothing, so the caller can place them unconditionally. Both error banners share one
 * private layout and differ only in their message.
 */
package com.m360.android.login.ui.login.start

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.m360.android.login.R
import com.m360.mobile.login.ui.login.LoginUiModel

/**
 * Uses a fixed string resource, unlike the subtitle, whose text comes from the caller.
 */
@Composable
fun WelcomeTitle() {
    Text(
        text = stringResource(R.string.log_in_welcome_title),
        color = colorResource(R.color.authV2Text),
        fontSize = 28.sp,
        fontWeight = FontWeight.Bold,
    )
}

@Composable
fun WelcomeSubtitle(text: String) {
    Text(
        text = text,
        color = colorResource(R.color.authV2TextLight),
        fontSize = 16.sp,
    )
}

/**
 * The entry to the debug settings; nothing is shown when [debugVisible] is false.
 */
@Composable
fun DebugButton(debugVisible: Boolean, onDebugClicked: () -> Unit) {
    // Returning before composing anything means the button takes no space at all when hidden.
    if (!debugVisible) return
    TextButton(onClick = onDebugClicked) {
        Text(text = stringResource(R.string.log_in_debug_settings), color = colorResource(R.color.authV2TextLight))
    }
}

/**
 * Shown in place of the SSO button while the device is offline.
 */
@Composable
fun OfflineBanner() {
    // The background is applied before the padding, so its colour fills the padded area too.
    Text(
        text = stringResource(R.string.log_in_offline_banner),
        color = colorResource(R.color.authV2Text),
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.authBackground))
            .padding(12.dp),
    )
}

/**
 * Each wrapper only fixes the message; visibility and dismissal pass straight through to the
 * shared banner.
 */
@Composable
fun SelfRegistrationErrorBanner(errorVisible: Boolean, onDismiss: () -> Unit) {
    ErrorBanner(errorVisible, stringResource(R.string.log_in_self_registration_error), onDismiss)
}

@Composable
fun MagicLinkErrorBanner(errorVisible: Boolean, onDismiss: () -> Unit) {
    ErrorBanner(errorVisible, stringResource(R.string.log_in_magic_link_expired), onDismiss)
}

@Composable
private fun ErrorBanner(visible: Boolean, message: String, onDismiss: () -> Unit) {
    // When hidden, nothing is emitted, so onDismiss cannot be reached.
    if (!visible) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ERROR_BACKGROUND)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // The message takes the remaining width, which keeps the close button at the row's end
        // even for long text.
        Text(text = message, color = Color.White, modifier = Modifier.weight(1f))
        IconButton(onClick = onDismiss) {
            Text(text = "✕", color = Color.White)
        }
    }
}

/**
 * The "or" line between the SSO button and the login and password button; without the SSO button
 * (offline) there is nothing to separate.
 */
@Composable
fun Separator(state: LoginUiModel.State, isOffline: Boolean) {
    // Shown only when online and in the START state; for example, offline in START, or online in
    // any other state, emits nothing.
    if (isOffline || state != LoginUiModel.State.START) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Two weighted dividers share the free width equally, which centres the text between them.
        Divider(modifier = Modifier.weight(1f))
        Text(
            text = stringResource(R.string.log_in_separator),
            color = colorResource(R.color.authV2TextLight),
            modifier = Modifier.padding(horizontal = 8.dp),
        )
        Divider(modifier = Modifier.weight(1f))
    }
}

/**
 * Background of both error banners in this file.
 */
private val ERROR_BACKGROUND = Color(0xFFD93025)
