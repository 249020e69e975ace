/*
 * Shows SsoModalBottomSheet over buttons with a true flag and two callbacks that do nothing.
 */
package com.m360.android.login.ui.login.sso

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun SsoComponentsSheet() {
    SsoModalBottomSheet(buttons, true, {}, {}) {
        // Fills the sheet's content slot with a full-size light-gray box.
        Box(Modifier.fillMaxSize().background(Color.LightGray))
    }
}
