package com.m360.mobile.sharedmode.core.boundary

import com.m360.mobile.sharedmode.core.entity.SharedModeContent
import com.m360.mobile.util.Either
import kotlin.time.Duration

/**
 * Shared mode (one device, many learners): whether it is on, and the content it shows per company.
 */
interface SharedModeRepository {
    fun isSharedModeActivated(): Boolean

    fun setSharedModeActivated(isActivated: Boolean)

    suspend fun getContent(companyId: String, freshness: Duration): Either<SharedModeContent, Throwable>

    fun getCachedContent(companyId: String): Either<SharedModeContent, Throwable>

    fun getAllCachedContents(): Either<List<SharedModeContent>, Throwable>
}
