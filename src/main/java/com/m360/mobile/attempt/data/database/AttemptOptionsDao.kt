/*
 * Local store of attempt options keyed by attempt context, read back under a freshness limit.
 */
package com.m360.mobile.attempt.data.database

import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.core.entity.AttemptOptions
import com.m360.mobile.util.Either
import kotlin.time.Duration

interface AttemptOptionsDao {
    suspend fun getAttemptOptions(attemptContext: AttemptContext, freshness: Duration): Either<AttemptOptions, Throwable>

    /**
     * The context given here is the key the options are later read back with.
     */
    suspend fun storeAttemptOptions(attemptOptions: AttemptOptions, attemptContext: AttemptContext): Either<Unit, Throwable>
}
