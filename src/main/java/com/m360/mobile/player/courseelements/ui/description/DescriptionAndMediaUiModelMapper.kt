/*
 * Prepares a question's HTML description and linked media id for display. The HTML is parsed
 * against the media app URL of the current URL configuration, and the rich text takes the access
 * token of the current authentication.
 */
package com.m360.mobile.player.courseelements.ui.description

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.media.core.entity.Media as MediaEntity
import com.m360.mobile.player.courseelements.ui.description.model.QuestionDescriptionAndMedia
import com.m360.mobile.richtext.RichText
import com.m360.mobile.richtext.RichTextParser
import com.m360.mobile.util.Id
import com.m360.mobile.util.network.UrlConfigProvider

/**
 * Builds the description and media of a question; null when the question has neither.
 */
class DescriptionAndMediaUiModelMapper(
    private val urlConfigProvider: UrlConfigProvider,
    private val richTextParser: RichTextParser,
    private val accountRepository: AccountRepository,
) {

    fun map(description: String?, linkedMediaId: Id<MediaEntity>?): QuestionDescriptionAndMedia? {
        // A blank or whitespace-only description counts as none. For example, "  " without media
        // gives null, while "  " with a media id gives a model whose description is null.
        val html = description?.takeIf { it.isNotBlank() }
        if (html == null && linkedMediaId == null) return null
        return QuestionDescriptionAndMedia(
            description = html?.let { mapRichText(it) },
            linkedMediaId = linkedMediaId?.raw,
        )
    }

    /**
     * An HTML text of the question (or of an answer) made ready to show.
     */
    fun map(html: String): RichText = mapRichText(html)

    private fun mapRichText(html: String): RichText {
        // The same base URL is given to the parser and stored in the RichText. The token is null
        // when getAuthentication returns null.
        val baseUrl = urlConfigProvider.urlConfig.mediaAppUrl
        return RichText(
            baseUrl = baseUrl,
            html = richTextParser.parseRichText(baseUrl = baseUrl, body = html).newBody,
            token = accountRepository.getAuthentication()?.apiTokens?.accessToken,
        )
    }
}
