/*
 * Holds the three states the course end screen can show: loading, an error, or the finished
 * content with its retry, reactions and next step flags.
 */
package com.m360.mobile.player.courseelements.ui.end

import com.m360.mobile.attempt.core.entity.AttemptNextStep
import com.m360.mobile.design.ErrorUiModel

sealed class CourseEndUiModel {
  data class Content(
          val iconRes: Int,
          val title: String,
          val subtitle: String,
          val isRetryEnabled: Boolean,
          val isReactionsEnabled: Boolean,
          val nextStep: AttemptNextStep?
  ) : CourseEndUiModel()

  data class Error(val error: ErrorUiModel) : CourseEndUiModel()

  object Loading : CourseEndUiModel()
}
