package com.m360.mobile.challenge.ui.model

/**
 * A challenge row: its raw id, its name and, while it runs, when it expires.
 */
data class ChallengeUiModel(
    val id: String,
    val title: String,
    val expiryDateText: String?,
)
