package com.m360.mobile.richtext

import com.m360.mobile.util.network.AuthenticationDelegate
import com.m360.mobile.util.network.UrlConfigProvider

/**
 * Prepares an HTML text for display: media URLs completed (or pointed at the local copies when
 * offline), plain links made clickable, and the current access token attached.
 */
class RichTextUiModelMapper(
    private val richTextParser: RichTextParser,
    private val urlConfigProvider: UrlConfigProvider,
    private val authenticationDelegate: AuthenticationDelegate,
) {
    fun map(
        html: String,
        baseUrl: String = urlConfigProvider.urlConfig.mediaAppUrl,
    ): RichText = RichText(
        baseUrl = baseUrl,
        html = richTextParser.parseRichText(baseUrl = baseUrl, body = html).newBody,
        token = authenticationDelegate.apiTokens?.accessToken,
    )
}
