/*
 * Maps the API's nullable link records to ExternalLink values and passes an API failure through
 * unchanged as its Throwable.
 */
package com.m360.mobile.externallink.data

import com.m360.mobile.externallink.core.ExternalLink
import com.m360.mobile.externallink.core.UserExternalLinksRepository
import com.m360.mobile.util.Either

class ApiExternalLinkRepository(private val api: ExternalLinkApi) : UserExternalLinksRepository {

    /** A link without title or url is dropped; a link without icon gets the plain link icon. */
    override suspend fun getExternalLinks(): Either<List<ExternalLink>, Throwable> =
        when (val result = api.getExternalLinks()) {
            is Either.First -> Either.first(
                result.value.mapNotNull { link ->
                    val title = link.title ?: return@mapNotNull null
                    // Example: a record with title "Help" and a null url gives no link. A record
                    // with title and url set and a null icon gives an ExternalLink with icon
                    // "ic_link". The order of the kept links is unchanged.
                    val url = link.url ?: return@mapNotNull null
                    ExternalLink(title = title, url = url, icon = link.icon ?: DEFAULT_ICON)
                },
            )
            is Either.Second -> Either.second(result.value)
        }

    private companion object {
        const val DEFAULT_ICON = "ic_link"
    }
}
