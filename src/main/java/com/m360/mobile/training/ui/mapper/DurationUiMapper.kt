/*
 * Formats a TrainingDuration as its number followed by a localized unit, picking the singular or
 * plural unit string from the value.
 */
package com.m360.mobile.training.ui.mapper

import com.m360.mobile.training.core.entity.TrainingDuration
import com.m360.mobile.util.ui.Strings

/**
 * Writes a training duration as a short text, e.g. "2 weeks" or "1.5 hours".
 */
class DurationUiMapper {
    fun mapDuration(duration: TrainingDuration?): String? {
        if (duration == null) return null
        val value = duration.value
        // Only values above 1 take the plural form (quantity 2), so 1, 0.5 and 0 all read as
        // singular, e.g. "0.5 hour".
        val quantity = if (value > 1f) 2 else 1
        // Whole values drop the decimal part: 2.0 gives "2", while 1.5 stays "1.5".
        val number = if (value % 1f == 0f) value.toInt().toString() else value.toString()
        val unit = when (duration.unit) {
            TrainingDuration.Unit.MONTH -> Strings.get("duration_unit_month", quantity)
            TrainingDuration.Unit.WEEK -> Strings.get("duration_unit_week", quantity)
            TrainingDuration.Unit.DAY -> Strings.get("duration_unit_day", quantity)
            TrainingDuration.Unit.HOUR -> Strings.get("duration_unit_hour", quantity)
            TrainingDuration.Unit.MINUTE -> Strings.get("duration_unit_minute", quantity)
        }
        return "$number $unit"
    }
}
