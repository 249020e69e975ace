/*
 * Turns a duration, or the gap between a timestamp and now, into text looked up through Strings
 * keys. The timestamp overload takes the absolute gap and delegates to the duration overload,
 * which reports only the largest unit with a positive count. getTimeString instead joins hours,
 * minutes and seconds.
 */
package com.m360.mobile.util

import com.m360.mobile.util.ui.Strings
import kotlin.time.Duration

class TimeToTextMapper {

    fun getDurationText(timestamp: Timestamp, mode: DurationTextMode): String {
        val now = Timestamp.now()
        return getDurationText(
            duration = (now - timestamp).absoluteValue,
            mode = if (mode == DurationTextMode.Long && (now - timestamp).isNegative()) {
                DurationTextMode.Medium
            } else {
                mode
            },
        )
    }

    /**
     * Units are checked from largest down, and the first positive count wins; anything under one
     * second gives nowText.
     */
    fun getDurationText(duration: Duration, mode: DurationTextMode) = when {
        duration.getInYears() > 0 -> Strings.get(mode.yearsText, duration.getInYears().toInt())
        duration.getInMonths() > 0 -> Strings.get(mode.monthsText, duration.getInMonths().toInt())
        duration.getInWholeWeeks() > 0 -> Strings.get(mode.weeksText, duration.getInWholeWeeks().toInt())
        duration.inWholeDays > 0 -> Strings.get(mode.daysText, duration.inWholeDays.toInt())
        duration.inWholeHours > 0 -> Strings.get(mode.hoursText, duration.inWholeHours.toInt())
        duration.inWholeMinutes > 0 -> Strings.get(mode.minutesText, duration.inWholeMinutes.toInt())
        duration.inWholeSeconds > 0 -> Strings.get(mode.secondsText, duration.inWholeSeconds.toInt())
        else -> Strings.get(mode.nowText)
    }

    /**
     * Hours are not wrapped at 24 and zero parts are dropped: 3725 s gives hours 1, minutes 2 and
     * seconds 5, and a zero duration gives an empty string.
     */
    fun getTimeString(duration: Duration) = listOf(
        duration.inWholeHours.toInt(),
        duration.inWholeMinutes.toInt() % 60,
        duration.inWholeSeconds.toInt() % 60,
    ).zip(listOf("path_step_duration_hours_suffix", "path_step_duration_minutes_suffix", "path_step_duration_seconds_suffix"))
        .filter { (duration) -> duration != 0 }
        .joinToString("") { (duration, suffix) -> Strings.format(suffix, duration) }
}
