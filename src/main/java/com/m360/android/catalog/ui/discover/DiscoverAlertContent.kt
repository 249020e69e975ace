/*
 * Shows each alert the presenter emits in an informal banner that slides up and fades in, then
 * clears it after four seconds. When the alert carries a URL, the banner offers to copy it.
 */
package com.m360.android.catalog.ui.discover

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.m360.android.design.compose.Banner
import com.m360.android.design.compose.BannerStyle
import com.m360.mobile.catalog.ui.presenter.DiscoverPresenter
import com.m360.mobile.util.ui.Strings
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

internal class DiscoverAlertContent(private val fragment: DiscoverFragment) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // An alert with empty text means no alert, so the banner starts hidden.
        val alert = remember { mutableStateOf(DiscoverPresenter.Alert("")) }
        val clipboard = LocalClipboardManager.current
        // Keyed on the flow itself, so collection restarts only if the presenter exposes a
        // different flow. Each emission replaces the local alert.
        LaunchedEffect(fragment.presenter.alert) {
            coroutineScope {
                fragment.presenter.alert.collect { alert.value = it }
            }
        }
        // Passing the full height as the offset makes the banner rise from below and sink back
        // out.
        AnimatedVisibility(
            alert.value.alert.isNotEmpty(),
            enter = slideInVertically { it } + fadeIn(),
            exit = slideOutVertically { it } + fadeOut(),
        ) {
            // The copy action appears only for alerts with a URL. The hide timer is keyed on the
            // alert, so a new alert restarts it.
            Banner(
                style = BannerStyle.informal(),
                messageText = alert.value.alert,
                actionText = if (alert.value.url != null) Strings["copy_link_action"] else null,
                onAction = { alert.value.url?.let { clipboard.setText(AnnotatedString(it)) } },
            )
            // Hides the banner again after a few seconds.
            LaunchedEffect(alert.value) { delay(4.seconds).run { alert.value = DiscoverPresenter.Alert("") } }
        }
    }
}
