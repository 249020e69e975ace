/*
 * Holds three fixed composable lambdas that render TrainingProgressView for sample states:
 * Progress(19), a failed Status with a cross icon and the error color, and a Retake Status with no
 * icon.
 */
package com.m360.android.design.compose.training

import androidx.compose.runtime.Composable
import com.m360.android.design.R
import com.m360.mobile.design.Colors
import com.m360.mobile.design.TrainingProgress

object ComposableSingletonsTrainingProgressViewKt {
  internal var lambda_1: @Composable () -> Unit = @Composable {
    TrainingProgressView(TrainingProgress.Progress(19))
  }

  internal var lambda_2: @Composable () -> Unit = @Composable {
    TrainingProgressView(TrainingProgress.Status("Assessment failed", R.drawable.ic_cross_circle_red, Colors.error, "failed"))
  }

  internal var lambda_3: @Composable () -> Unit = @Composable {
    TrainingProgressView(TrainingProgress.Status("Retake", null, Colors.onButtonTertiary, "successful"))
  }
}
