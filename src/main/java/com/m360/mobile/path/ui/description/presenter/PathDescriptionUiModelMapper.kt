package com.m360.mobile.path.ui.description.presenter

import com.m360.mobile.design.Colors
import com.m360.mobile.design.TrainingProgress
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.path.core.entity.PathTracking
import com.m360.mobile.util.DurationTextMode
import com.m360.mobile.util.TimeToTextMapper
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings
import com.m360.mobile.util.ui.formatShortDate
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Formats the session period as start to end, or as start only when the session has no end date.
 */
fun PathSession.mapPeriod(): String {
    val end = endDate
    // The end date is copied into a local first so the null check smart-casts it.
    return if (end != null) {
        Strings.format(
            "paths_sessionStartEnd",
            startDate.formatShortDate(),
            end.formatShortDate(),
        )
    } else {
        Strings.format(
            "paths_sessionStartOnly",
            startDate.formatShortDate(),
        )
    }
}

internal fun mapTrainingProgress(
    result: PathTracking.StepTracking.Result?,
    progress: Int?,
): TrainingProgress? {
    // A known result takes precedence over numeric progress; a null result falls back to the
    // progress value, and when both are null nothing is shown.
    return when (result) {
        PathTracking.StepTracking.Result.Successful -> TrainingProgress.Status(
            text = Strings.get("training_progress_successful"),
            textKey = "training_progress_successful",
            iconResource = Drawables.getRes("ic_check_circle"),
            color = Colors.success,
        )

        PathTracking.StepTracking.Result.Unsuccessful -> TrainingProgress.Status(
            text = Strings.get("training_progress_unsuccessful"),
            textKey = "training_progress_unsuccessful",
            iconResource = Drawables.getRes("ic_cross_circle"),
            color = Colors.onBackgroundSilver,
        )

        // Retake shows only text and color, with no icon.
        PathTracking.StepTracking.Result.Retake -> TrainingProgress.Status(
            text = Strings.get("training_progress_retake"),
            textKey = "training_progress_retake",
            iconResource = null,
            color = Colors.onButtonTertiary,
        )

        else -> progress?.let { TrainingProgress.Progress(progress = it) }
    }
}

internal fun Path.Step.Options.mapUiModel(
    remainingAttempts: Int?,
): TrainingUiModel.Options = TrainingUiModel.Options(
    score = minScore,
    remainingAttempts = remainingAttempts,
    minTime = minTime?.let { TimeToTextMapper().getTimeString(it.toDuration(DurationUnit.SECONDS)) },
    maxTime = maxTime?.let { TimeToTextMapper().getTimeString(it.toDuration(DurationUnit.SECONDS)) },
)

/**
 * Converts a relative date to a duration text using calendar approximations: a week is 7 days and
 * a month is a fixed 30 days, so 2 months becomes 60 days.
 */
internal fun Path.Step.RelativeDate.mapUiModel(): String {
    return TimeToTextMapper().getDurationText(
        duration = when (unit) {
            Path.Step.RelativeDate.Unit.Day -> value.toDuration(DurationUnit.DAYS)
            Path.Step.RelativeDate.Unit.Week -> (value * 7).toDuration(DurationUnit.DAYS)
            Path.Step.RelativeDate.Unit.Month -> (value * 30).toDuration(DurationUnit.DAYS)
        },
        mode = DurationTextMode.Medium,
    )
}
