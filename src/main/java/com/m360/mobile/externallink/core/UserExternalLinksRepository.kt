package com.m360.mobile.externallink.core

import com.m360.mobile.util.Either

/**
 * Gives the user's external links, or the Throwable that prevented loading.
 */
interface UserExternalLinksRepository {
    suspend fun getExternalLinks(): Either<List<ExternalLink>, Throwable>
}
