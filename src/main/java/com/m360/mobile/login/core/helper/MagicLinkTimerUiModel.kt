/*
 * Holds the magic-link countdown in seconds; null means no countdown value is set.
 */
package com.m360.mobile.login.core.helper

data class MagicLinkTimerUiModel(
    val secondsRemaining: Int? = null
)
