/*
 * Each mode names one string resource per time unit, from years down to seconds, plus a "now" key.
 * Medium and Long differ only by the medium or long prefix of their keys, and both use the same
 * nowText, so the "now" wording does not change with the mode.
 */
package com.m360.mobile.util

/**
 * The string resources used to tell a duration, in a medium or a long wording.
 */
enum class DurationTextMode(
    val yearsText: String,
    val monthsText: String,
    val weeksText: String,
    val daysText: String,
    val hoursText: String,
    val minutesText: String,
    val secondsText: String,
    val nowText: String,
) {
    Medium(
        yearsText = "duration_medium_years",
        monthsText = "duration_medium_months",
        weeksText = "duration_medium_weeks",
        daysText = "duration_medium_days",
        hoursText = "duration_medium_hours",
        minutesText = "duration_medium_minutes",
        secondsText = "duration_medium_seconds",
        nowText = "duration_now",
    ),
    Long(
        yearsText = "duration_long_years",
        monthsText = "duration_long_months",
        weeksText = "duration_long_weeks",
        daysText = "duration_long_days",
        hoursText = "duration_long_hours",
        minutesText = "duration_long_minutes",
        secondsText = "duration_long_seconds",
        nowText = "duration_now",
    ),
}
