/*
 * Holds two shared composable lambdas that draw nothing: one plain, and one with a BoxScope
 * receiver.
 */
package com.m360.android.design.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsM360CollapsingTopBarKt {
    @JvmField
    @Suppress("ktlint")
    val noActions: @Composable () -> Unit = { -> Unit }

    @JvmField
    @Suppress("ktlint")
    val emptyContent: @Composable BoxScope.() -> Unit =
        @Composable
        { -> }
}
