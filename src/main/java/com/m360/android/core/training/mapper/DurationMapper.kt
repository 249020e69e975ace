package com.m360.android.core.training.mapper

import com.m360.mobile.training.core.entity.TrainingDuration

/**
 * Maps the API's duration value and unit ("minutes", "hours", "days", "weeks", "months") to a
 * training duration; an unknown unit or a missing value gives null.
 */
class DurationMapper {

    fun map(value: Int?, type: String?): TrainingDuration? {
        if (value == null || value <= 0) return null
        val unit = when (type?.lowercase()?.removeSuffix("s")) {
            "minute" -> TrainingDuration.Unit.MINUTE
            "hour" -> TrainingDuration.Unit.HOUR
            "day" -> TrainingDuration.Unit.DAY
            "week" -> TrainingDuration.Unit.WEEK
            "month" -> TrainingDuration.Unit.MONTH
            else -> return null
        }
        return TrainingDuration(value.toFloat(), unit)
    }
}
