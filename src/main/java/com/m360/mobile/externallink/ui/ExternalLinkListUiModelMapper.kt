/*
 * Copies each ExternalLink field by field into an ExternalLinkUiModel, keeps the order, and wraps
 * the result in Content.
 */
package com.m360.mobile.externallink.ui

import com.m360.mobile.externallink.core.ExternalLink

class ExternalLinkListUiModelMapper {

    fun map(links: List<ExternalLink>): ExternalLinkListUiModel.Content =
        ExternalLinkListUiModel.Content(
            links.map { ExternalLinkUiModel(title = it.title, url = it.url, icon = it.icon) },
        )
}
