/*
 * Composable content that shows an error-styled banner with the given message inside M360Theme,
 * animated in and out as the shared visibility state changes.
 */
package com.m360.android.forum.ui.forum.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.m360.android.design.compose.AnimatedBanner
import com.m360.android.design.compose.BannerStyle
import com.m360.android.design.compose.ExtendedBanner
import com.m360.android.design.compose.theme.M360Theme

class ShowFileTooBigThemeContent(
    private val isVisibleDelegate: MutableState<Boolean>,
    private val message: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        M360Theme {
            // Reading isVisibleDelegate.value here ties this composition to the state, so when the
            // close button sets it to false the banner recomposes and animates out.
            AnimatedBanner(
                isVisible = isVisibleDelegate.value,
            ) {
                ExtendedBanner(
                    messageText = message,
                    onClose = { isVisibleDelegate.value = false },
                    style = BannerStyle.error(),
                )
            }
        }
    }
}
