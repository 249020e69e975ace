package com.m360.android.util.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * Preview parameter provider whose cases are built inside the preview's composition, so a case
 * may read composable values such as strings or theme colors.
 */
open class PreviewParams<T>(vararg data: Data<T>) : PreviewParameterProvider<PreviewParams.Data<T>> {

    override val values: Sequence<Data<T>> = data.toList().asSequence()

    /**
     * One preview case.
     */
    fun interface Data<out T> {
        @Composable
        fun value(): T
    }
}
