/*
 * Synchronous local store of shared mode content per company. getContent takes a freshness
 * duration, and every result comes back as an Either.
 */
package com.m360.mobile.sharedmode.data.database

import com.m360.mobile.sharedmode.core.entity.SharedModeContent
import com.m360.mobile.util.Either
import kotlin.time.Duration

interface SharedModeDao {
    fun getContent(companyId: String, freshness: Duration): Either<SharedModeContent, Throwable>

    fun getAllContents(): Either<List<SharedModeContent>, Throwable>

    fun store(companyId: String, contents: SharedModeContent): Either<Unit, Throwable>
}
