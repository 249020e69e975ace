/*
 * Turns a deadline timestamp into a localized countdown message and an urgency level for the
 * dashboard. The companion's build measures the time left from now and picks the largest unit that
 * fits. Months and weeks carry lower urgency than anything under a week, and a deadline already
 * past yields the ended message.
 */
package com.m360.mobile.dashboard.ui

import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.ui.Strings
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

data class EndDate(
    val message: String,
    val urgency: Urgency,
) {

    enum class Urgency { High, Medium, Low }
    companion object {

        @Suppress("LongMethod")
        internal fun build(endDate: Timestamp): EndDate {
            // Positive while the deadline is ahead, negative once it has passed.
            val duration = endDate - Timestamp.now()
            // Branches are tried top to bottom with descending thresholds, so the first match is
            // the coarsest unit that fits; reordering them would let a smaller unit capture longer
            // durations.
            return when {
                duration <= Duration.INFINITE && duration >= 30.days -> {
                    // Months are whole days divided by 30, truncated: 45 days gives 1, and 59 days
                    // still gives 1.
                    EndDate(
                        message = Strings.get("ending_in_x_months", duration.inWholeDays.toInt() / 30),
                        urgency = Urgency.Low
                    )
                }
                duration <= Duration.INFINITE && duration >= 7.days -> {
                    // Whole weeks, truncated: 20 days left reads as 2 weeks.
                    EndDate(
                        message = Strings.get("ending_in_x_weeks", duration.inWholeDays.toInt() / 7),
                        urgency = Urgency.Medium
                    )
                }
                duration <= Duration.INFINITE && duration >= 1.days -> {
                    EndDate(
                        message = Strings.get("ending_in_x_days", duration.inWholeDays.toInt()),
                        urgency = Urgency.High
                    )
                }
                duration <= Duration.INFINITE && duration >= 1.hours -> {
                    EndDate(
                        message = Strings.get("ending_in_x_hours", duration.inWholeHours.toInt()),
                        urgency = Urgency.High
                    )
                }
                // Under an hour the count is in whole minutes, so 40 seconds left reads as 0
                // minutes.
                duration <= Duration.INFINITE && duration >= 0.minutes -> {
                    EndDate(
                        message = Strings.get("ending_in_x_minutes", duration.inWholeMinutes.toInt()),
                        urgency = Urgency.High
                    )
                }
                else -> EndDate(
                    message = Strings.get("ended"),
                    urgency = Urgency.High
                )
            }
        }
    }
}
