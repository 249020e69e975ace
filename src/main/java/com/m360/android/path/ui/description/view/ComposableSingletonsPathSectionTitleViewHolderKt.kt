/*
 * Keeps one composable lambda as a static field, which draws PathSectionTitle with the text Steps.
 */
package com.m360.android.path.ui.description.view

import androidx.compose.runtime.Composable

internal object ComposableSingletonsPathSectionTitleViewHolderKt {
    @JvmField
    val lambda1: @Composable () -> Unit = @Composable {
        PathSectionTitle("Steps")
    }
}
