/*
 * Private RowScope composable that draws a plain Text with the fixed label "Animate rating".
 */
package com.m360.android.design.compose.starrating

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.AnimateRatingLabel() {
    Text("Animate rating")
}
