package com.m360.mobile.training.ui.mapper

import com.m360.mobile.design.Colors
import com.m360.mobile.design.TrainingProgress
import com.m360.mobile.training.core.entity.Progress
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings

/**
 * Turns the progress of a training into what its card shows: a percentage while running, a
 * status label once finished, nothing when never started.
 */
class ProgressUiMapper {
    fun map(progress: Progress?): TrainingProgress? = when (progress) {
        null -> null
        is Progress.Running -> TrainingProgress.Progress(percent = progress.progress)
        Progress.Success -> TrainingProgress.Status(
            text = Strings.get("training_progress_success"),
            icon = Drawables.getRes("ic_check_circle_green"),
            color = Colors.success,
            accessibilityIdentifier = "successful",
        )
        Progress.Failure -> TrainingProgress.Status(
            text = Strings.get("training_progress_failure"),
            icon = Drawables.getRes("ic_cross_circle_red"),
            color = Colors.error,
            accessibilityIdentifier = "failed",
        )
    }
}
