/*
 * Lays out five ExtendedBanner samples in a column with 16dp padding and 16dp spacing. Each takes
 * its text from the first two entries of models and has a no-op close handler, so styles and
 * message lengths can be compared side by side.
 */
package com.m360.android.design.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Indexes models at 0 and 1, so models needs at least two entries or composing throws.
 */
@Suppress("unused")
internal val bannerLambda1: @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Appends a space to the message and repeats it ten times, so "Hi" becomes ten copies of
        // "Hi ", giving a long message next to the short ones below.
        ExtendedBanner(
            messageText = (models[0].message + " ").repeat(10),
            actionText = models[1].action,
            onClose = { },
            style = BannerStyle.default(),
        )
        ExtendedBanner(
            messageText = models[0].message ?: "",
            actionText = models[1].action,
            onClose = { },
            style = BannerStyle.default(),
        )
        ExtendedBanner(
            messageText = models[0].message ?: "",
            actionText = models[1].action,
            onClose = { },
            style = BannerStyle.informal(),
        )
        ExtendedBanner(
            messageText = models[0].message ?: "",
            actionText = models[1].action,
            onClose = { },
            style = BannerStyle.warning(),
        )
        ExtendedBanner(
            messageText = models[0].message ?: "",
            actionText = models[1].action,
            onClose = { },
            style = BannerStyle.error(),
        )
    }
}
