package com.m360.android.core.utils

import kotlin.time.Duration
import kotlin.time.Duration.Companion.days

/**
 * How old cached data may be before it is read again from the API.
 */
enum class Freshness(val maxAge: Duration) {
    DEFAULT(1.days),
}
