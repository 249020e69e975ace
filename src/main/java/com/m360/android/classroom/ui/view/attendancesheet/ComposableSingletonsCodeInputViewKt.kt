/*
 * Renders CodeInputView with four empty character states and a true flag, padded by 16 dp and 300
 * dp wide.
 */
package com.m360.android.classroom.ui.view.attendancesheet

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsCodeInputViewKt {
    internal val lambda_1: @Composable (() -> Unit) = @Composable {
        // The List builder calls remember once per index in a fixed order, so each of the four
        // states keeps its identity across recompositions; each starts as null.
        val characters = List(size = 4) {
            remember { mutableStateOf<String?>(value = null) }
        }
        CodeInputView(characters,
                      true,
                      {},
                      Modifier.Companion.padding(all = 16.dp).width(width = 300.dp))
    }
}
