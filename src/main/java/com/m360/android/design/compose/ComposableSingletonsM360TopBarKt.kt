/*
 * Holds shared composable lambdas for the top bar: a back-arrow icon, empty and sample-text
 * BoxScope content, and a preview that passes the sample content to M360TopBar.
 */
package com.m360.android.design.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.m360.android.design.R
import com.m360.android.design.compose.theme.M360Theme

internal object ComposableSingletonsM360TopBarKt {
    /**
     * The content description comes from the back string resource, so it follows the app's locale,
     * and the tint is read from M360Theme colors when composed.
     */
    @JvmField
    @Suppress("ktlint")
    val backIcon: @Composable () -> Unit =
        @Composable
        { ->
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = stringResource(R.string.back),
                modifier = Modifier.autoMirrored(),
                tint = M360Theme.colors.onBackgroundSilver,
            )
        }

    /**
     * Draws nothing and fills a BoxScope slot that needs no content.
     */
    @JvmField
    @Suppress("ktlint")
    val emptyContent: @Composable BoxScope.() -> Unit =
        @Composable
        { -> }

    /**
     * Passed as the content of previewTopBar below, so the preview shows a visible body under its
     * title.
     */
    @JvmField
    @Suppress("ktlint")
    val previewContent: @Composable BoxScope.() -> Unit =
        @Composable
        { ->
            Text(
                text = "Top bar content",
            )
        }

    /**
     * Preview top bar with a title, a no-op back action and the sample text from previewContent as
     * content.
     */
    @JvmField
    @Suppress("ktlint")
    val previewTopBar: @Composable () -> Unit =
        @Composable
        { ->
            M360TopBar(
                "Top bar title",
                { },
                content = previewContent,
            )
        }
}
