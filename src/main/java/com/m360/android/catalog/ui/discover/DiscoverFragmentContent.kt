package com.m360.android.catalog.ui.discover

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * The compose part of [DiscoverFragment]: the alert banner shown over the discover content.
 */
@Composable
internal fun DiscoverFragmentContent(fragment: DiscoverFragment) {
    val content = remember(fragment) { DiscoverAlertContent(fragment) }
    content()
}
