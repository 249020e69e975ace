/*
 * Keeps two composable lambdas in a single object, exposed as static fields through @JvmField.
 * Each draws an AssessmentView with the same sample title, a 0% score, the alto background colour,
 * the check-circle icon and full width.
 */
package com.m360.android.path.ui.description.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.m360.android.design.compose.theme.toCompose
import com.m360.mobile.design.Colors
import com.m360.mobile.util.ui.Drawables

internal object ComposableSingletonsAssessmentViewHolderKt {
    @JvmField
    val lambda1: @Composable () -> Unit = @Composable {
        // Differs from lambda2 only in passing a non-null placeholder description.
        AssessmentView(
            title = "Assessment",
            description = "Instructions: Lorem ipsum dolor sit amet, consectetuer adipiscing elit.",
            score = "0%",
            backgroundColor = Colors.onBackgroundAlto.toCompose(),
            icon = Drawables.getRes("ic_check_circle"),
            modifier = Modifier.fillMaxWidth()
        )
    }

    @JvmField
    val lambda2: @Composable () -> Unit = @Composable {
        // Same arguments as lambda1 except that the description is null, so this covers an
        // assessment without instructions.
        AssessmentView(
            title = "Assessment",
            description = null,
            score = "0%",
            backgroundColor = Colors.onBackgroundAlto.toCompose(),
            icon = Drawables.getRes("ic_check_circle"),
            modifier = Modifier.fillMaxWidth()
        )
    }
}
