/*
 * Holds three fixed composable lambdas, each drawing one OptionChip from a different sample model.
 */
package com.m360.android.design.compose.chips

import androidx.compose.runtime.Composable
import com.m360.android.design.R
import com.m360.mobile.design.Colors
import com.m360.mobile.design.OptionChipUiModel

internal object ComposableSingletonsOptionChip {
    /**
     * Icon only, with the check-circle drawable.
     */
    internal val lambda_1: @Composable () -> Unit = {
        OptionChip(
            uiModel = OptionChipUiModel(R.drawable.ic_check_circle)
        )
    }
    /**
     * Label "3" followed by the suffix text, with no icon.
     */
    internal val lambda_2: @Composable () -> Unit = {
        OptionChip(
            uiModel = OptionChipUiModel(
                label = "3",
                suffix = " remaining attempts"
            )
        )
    }
    /**
     * Red cross icon with suffix text and the label colour set to the error colour.
     */
    internal val lambda_3: @Composable () -> Unit = {
        OptionChip(
            uiModel = OptionChipUiModel(
                icon = R.drawable.ic_cross_circle_red,
                suffix = "No attempts left",
                labelColor = Colors.error
            )
        )
    }
}
