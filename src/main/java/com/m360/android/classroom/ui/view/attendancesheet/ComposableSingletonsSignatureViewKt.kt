/*
 * Renders SignatureView with a sample name, a true flag and an empty callback, padded by 16 dp and
 * 300 dp wide.
 */
package com.m360.android.classroom.ui.view.attendancesheet

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsSignatureViewKt {
    internal val lambda_1: @Composable (() -> Unit) = @Composable {
        // Padding is applied outside the width, so the view spans 332 dp across: 300 dp plus 16 dp
        // on each side.
        SignatureView("Jane Doe",
                      true,
                      {},
                      Modifier.Companion.padding(all = 16.dp).width(width = 300.dp))
    }
}
