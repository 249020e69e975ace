package com.m360.android.design.compose.placeholder

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

import com.m360.android.design.R

/**
 * Preview parameter provider supplying sample [PlaceholderData].
 */
internal class PlaceholderProvider : CollectionPreviewParameterProvider<PlaceholderData>(
    listOf(
        PlaceholderData(
            title = "Title",
            description = "Description Description Description " +
                    "Description Description Description",
            icon = R.drawable.ic_popup_info_new
        ),
        PlaceholderData(
            title = "Title",
            description = "Description",
            icon = R.drawable.ic_popup_info_new,
            retryAction = "Retry",
            onRetry = {}
        )
    )
)
