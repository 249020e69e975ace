/*
 * Wraps M360Theme with a customizer that applies login colors by default, and uses the light theme
 * unless isDarkTheme is set.
 */
package com.m360.android.login.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.design.ColorCustomizer

@Composable
fun M360LoginTheme(
    isDarkTheme: Boolean = false,
    colorCustomizer: ColorCustomizer = LoginColorCustomizer(LocalContext.current),
    content: @Composable () -> Unit,
) =
    M360Theme(isDarkTheme, colorCustomizer, content)
