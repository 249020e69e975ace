/*
 * Holds one fixed composable lambda that draws the same three sample chip models as the
 * single-chip lambdas, together in one OptionChips row.
 */
package com.m360.android.design.compose.chips

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.m360.android.design.R
import com.m360.mobile.design.Colors
import com.m360.mobile.design.OptionChipUiModel

internal object ComposableSingletonsOptionChips {
    /**
     * Fills the full width so all three chips are laid out side by side: icon only, label with
     * suffix, then icon with error-coloured suffix.
     */
    internal val lambda_1: @Composable () -> Unit = {
        OptionChips(
            uiModels = listOf(
                OptionChipUiModel(R.drawable.ic_check_circle),
                OptionChipUiModel(
                    label = "3",
                    suffix = " remaining attempts"
                ),
                OptionChipUiModel(
                    icon = R.drawable.ic_cross_circle_red,
                    suffix = "No attempts left",
                    labelColor = Colors.error
                )
            ),
            modifier = Modifier.fillMaxWidth()
        )
    }
}
