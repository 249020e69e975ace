package com.m360.mobile.player.rating.ui

/**
 * Whether the store rating popup is to be shown.
 */
@Suppress("EnumEntryName")
enum class RatingUiModel {
    hidden,
    displayed,
}
