package com.m360.mobile.util

import kotlin.time.Duration
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

fun currentTimeMillis(): Long = System.currentTimeMillis()

fun Timestamp.Companion.fromIso8601String(isoString: String): Timestamp =
    Timestamp(Instant.parse(isoString).toEpochMilliseconds())

fun Timestamp.toIso8601String(): String = Instant.fromEpochMilliseconds(milliseconds).toString()

/**
 * True when both timestamps fall on the same calendar day in the device time zone.
 */
fun Timestamp.isInSameDayAs(other: Timestamp): Boolean {
    val timeZone = TimeZone.currentSystemDefault()
    return Instant.fromEpochMilliseconds(milliseconds).toLocalDateTime(timeZone).date ==
        Instant.fromEpochMilliseconds(other.milliseconds).toLocalDateTime(timeZone).date
}

/**
 * Adds [number] calendar [unit]s in the device time zone (a month keeps the day of month).
 */
fun Timestamp.add(number: Int, unit: DateTimeUnit): Timestamp =
    Timestamp(
        Instant.fromEpochMilliseconds(milliseconds)
            .plus(number, unit, TimeZone.currentSystemDefault())
            .toEpochMilliseconds(),
    )

internal fun Duration.getInYears(): Long = inWholeDays / 365

internal fun Duration.getInMonths(): Long = inWholeDays / 30

internal fun Duration.getInWholeWeeks(): Long = inWholeDays / 7
