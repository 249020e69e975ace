/*
 * Formats a Timestamp's epoch milliseconds as localized dates and times in long, medium and short
 * styles, all following the shared currentLocale. Every function branches on the API level: from
 * API 26 it uses java.time in the system default zone, and below that it uses Joda-Time formatters
 * with the same locale. ContextStringProvider also reads currentLocale for number formatting.
 */
@file:JvmName("DateKt")

package com.m360.mobile.util.ui

import android.os.Build
import com.m360.mobile.util.Timestamp
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DecimalStyle
import java.time.format.FormatStyle
import java.util.Locale
import org.joda.time.format.DateTimeFormat

/**
 * Read on every call, so assigning it changes the output of later formatting without recreating
 * anything; it starts as the default locale at class load.
 */
var currentLocale: Locale = Locale.getDefault()

fun Timestamp.formatLongDate(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Converts to wall-clock time in the device zone, so the same Timestamp can print a
        // different day on devices in other zones.
        val date =
            LocalDateTime.ofInstant(Instant.ofEpochMilli(milliseconds), ZoneId.systemDefault())
        // DecimalStyle.of applies the locale's digits and signs; without it java.time prints ASCII
        // digits whatever the locale.
        DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)
            .withLocale(currentLocale)
            .withDecimalStyle(DecimalStyle.of(currentLocale))
            .format(date)
    } else {
        // Joda-Time covers older devices that lack java.time; its print takes the milliseconds
        // directly.
        DateTimeFormat.longDate()
            .withLocale(currentLocale)
            .print(milliseconds)
    }
}

fun Timestamp.formatMediumDate(): String{
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val date =
            LocalDateTime.ofInstant(Instant.ofEpochMilli(milliseconds), ZoneId.systemDefault())
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
            .withLocale(currentLocale)
            .withDecimalStyle(DecimalStyle.of(currentLocale))
            .format(date)
    } else {
        DateTimeFormat.mediumDate()
            .withLocale(currentLocale)
            .print(milliseconds)
    }
}

/**
 * Medium style here combines date and time, unlike formatMediumDate.
 */
fun Timestamp.formatMediumDateTime(): String{
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val date =
            LocalDateTime.ofInstant(Instant.ofEpochMilli(milliseconds), ZoneId.systemDefault())
        DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
            .withLocale(currentLocale)
            .withDecimalStyle(DecimalStyle.of(currentLocale))
            .format(date)
    } else {
        DateTimeFormat.mediumDateTime()
            .withLocale(currentLocale)
            .print(milliseconds)
    }
}

fun Timestamp.formatShortDate(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val date =
            LocalDateTime.ofInstant(Instant.ofEpochMilli(milliseconds), ZoneId.systemDefault())
        DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
            .withLocale(currentLocale)
            .withDecimalStyle(DecimalStyle.of(currentLocale))
            .format(date)
    } else {
        DateTimeFormat.shortDate()
            .withLocale(currentLocale)
            .print(milliseconds)
    }
}

/**
 * Prints only the time of day, dropping the date.
 */
fun Timestamp.formatShortTime(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val date =
            LocalDateTime.ofInstant(Instant.ofEpochMilli(milliseconds), ZoneId.systemDefault())
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(currentLocale)
            .withDecimalStyle(DecimalStyle.of(currentLocale))
            .format(date)
    } else {
        DateTimeFormat.shortTime()
            .withLocale(currentLocale)
            .print(milliseconds)
    }
}

/**
 * Short date and short time, ordered by the locale's pattern.
 */
fun Timestamp.formatShortDateTime(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val date =
            LocalDateTime.ofInstant(Instant.ofEpochMilli(milliseconds), ZoneId.systemDefault())
        DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
            .withLocale(currentLocale)
            .withDecimalStyle(DecimalStyle.of(currentLocale))
            .format(date)
    } else {
        DateTimeFormat.shortDateTime()
            .withLocale(currentLocale)
            .print(milliseconds)
    }
}
