/*
 * Wraps a millisecond count as a comparable value with Duration arithmetic. Subtracting two
 * timestamps gives a signed Duration, and now() reads currentTimeMillis.
 */
package com.m360.mobile.util

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit

data class Timestamp(
    val milliseconds: Long,
) : Comparable<Timestamp> {

    operator fun minus(duration: Duration): Timestamp = Timestamp(milliseconds - duration.inWholeMilliseconds)

    operator fun plus(duration: Duration): Timestamp = Timestamp(milliseconds + duration.inWholeMilliseconds)

    operator fun minus(timestamp: Timestamp): Duration = (milliseconds - timestamp.milliseconds).milliseconds

    /**
     * An infinite freshness always passes; otherwise the timestamp must be later than now minus
     * freshness.
     */
    fun isFreshEnough(freshness: Duration): Boolean = freshness.isInfinite() || milliseconds > currentTimeMillis() - freshness.toDouble(DurationUnit.MILLISECONDS)

    override fun compareTo(other: Timestamp): Int = milliseconds.compareTo(other.milliseconds)

    companion object {
        fun now(): Timestamp = Timestamp(currentTimeMillis())

        // Parses the first 8 hex characters as seconds, so "0000000a…" gives 10000 ms.
        fun fromObjectId(objectId: String): Timestamp = Timestamp(objectId.substring(0, 8).toLong(16) * 1000)
    }
}
