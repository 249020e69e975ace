package com.m360.mobile.externallink.ui

import com.m360.mobile.design.ErrorUiModel

sealed class ExternalLinkListUiModel {
    data object Loading : ExternalLinkListUiModel()
    data object Empty : ExternalLinkListUiModel()
    data class Content(val externalLinks: List<ExternalLinkUiModel>) : ExternalLinkListUiModel()
    data class Error(val error: ErrorUiModel) : ExternalLinkListUiModel()
}

/**
 * One link card: its [title], the [url] it opens, and the drawable name of its [icon].
 */
data class ExternalLinkUiModel(
    val title: String,
    val url: String,
    val icon: String,
)
