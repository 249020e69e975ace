package com.m360.mobile.player.courseplayer.core.entity

/**
 * Severity of a player error: CRITICAL closes the player, MAJOR offers a retry, INFORMATIVE is
 * only acknowledged.
 */
enum class ErrorLevel {
    CRITICAL,
    MAJOR,
    INFORMATIVE,
}
