/*
 * Turns a successful course end load into screen content. It first settles the attempt result,
 * then picks icon, title and subtitle resource keys from it through exhaustive when branches and
 * resolves them with Drawables and Strings. Retry availability and next step pass through from the
 * response unchanged.
 */
package com.m360.mobile.player.courseelements.ui.end.presenter

import com.m360.mobile.player.courseelements.core.interactor.LoadCourseEndElementInteractor
import com.m360.mobile.player.courseelements.ui.end.CourseEndUiModel
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

class CourseEndUiModelMapper {
  fun map(response: LoadCourseEndElementInteractor.Response.Success): CourseEndUiModel.Content {
    // A failed attempt that cannot be restarted means no attempts are left
    val result = when {
      // Example: canStartCourse false with result RETRY becomes FAILED_MAX_ATTEMPTS, while
      // canStartCourse true with RETRY stays RETRY; any other result is never changed.
      !response.canStartCourse && response.result in listOf(
        PlayerAttempt.Result.FAILED,
        PlayerAttempt.Result.RETRY,
      ) -> PlayerAttempt.Result.FAILED_MAX_ATTEMPTS
      else -> response.result
    }
    return CourseEndUiModel.Content(
      iconRes = Drawables.getRes(getIcon(result)),
      title = Strings.get(getTitle(result)),
      subtitle = Strings.get(getSubtitle(result, response.answerOpenQuestions)),
      isRetryEnabled = response.canRetry,
      isReactionsEnabled = result != PlayerAttempt.Result.FAILED_MAX_ATTEMPTS,
      nextStep = response.nextStep,
    )
  }

  /**
   * RETRY and FAILED share their icon, title and subtitle in all three functions, so they look the
   * same on screen.
   */
  private fun getIcon(result: PlayerAttempt.Result): String = when (result) {
    PlayerAttempt.Result.RETRY,
    PlayerAttempt.Result.FAILED,
    -> "ic_course_retry"

    PlayerAttempt.Result.FAILED_MAX_ATTEMPTS -> "ic_lock_red"

    PlayerAttempt.Result.SUCCESS,
    PlayerAttempt.Result.FREE_ATTEMPT_MODULE,
    PlayerAttempt.Result.OFFLINE_ATTEMPT_MODULE_SUCCESS,
    -> "ic_course_success"

    PlayerAttempt.Result.PROGRAM_ENDED,
    PlayerAttempt.Result.WAIT,
    -> "ic_course_wait"
  }

  /**
   * PROGRAM_ENDED shares the success title and subtitle but takes the wait icon.
   */
  private fun getTitle(result: PlayerAttempt.Result): String = when (result) {
    PlayerAttempt.Result.RETRY,
    PlayerAttempt.Result.FAILED,
    -> "end_title_failed"

    PlayerAttempt.Result.FAILED_MAX_ATTEMPTS -> "end_title_failed_max_attempts"

    PlayerAttempt.Result.SUCCESS,
    PlayerAttempt.Result.FREE_ATTEMPT_MODULE,
    PlayerAttempt.Result.OFFLINE_ATTEMPT_MODULE_SUCCESS,
    PlayerAttempt.Result.PROGRAM_ENDED,
    -> "end_title_success"

    PlayerAttempt.Result.WAIT -> "end_title_wait"
  }

  private fun getSubtitle(
    result: PlayerAttempt.Result,
    answerOpenQuestions: Boolean,
  ): String = when (result) {
    PlayerAttempt.Result.RETRY,
    PlayerAttempt.Result.FAILED,
    -> "end_subtitle_failed"

    PlayerAttempt.Result.FAILED_MAX_ATTEMPTS -> "end_subtitle_failed_max_attempts"

    PlayerAttempt.Result.SUCCESS,
    PlayerAttempt.Result.FREE_ATTEMPT_MODULE,
    PlayerAttempt.Result.OFFLINE_ATTEMPT_MODULE_SUCCESS,
    PlayerAttempt.Result.PROGRAM_ENDED,
    -> {
      // The open questions flag changes only the subtitle, and only for this success group of
      // results.
      if (answerOpenQuestions) "end_subtitle_success_program"
      else "end_subtitle_success"
    }

    PlayerAttempt.Result.WAIT -> "end_subtitle_wait"
  }
}
