package com.m360.mobile.player.courseplayer.core.entity

/**
 * Thrown when the asked element (or the end) is not reachable yet in the attempt.
 */
class CantGetNextContentException : Exception()
