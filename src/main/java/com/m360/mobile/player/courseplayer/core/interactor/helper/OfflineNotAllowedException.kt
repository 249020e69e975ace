package com.m360.mobile.player.courseplayer.core.interactor.helper

/**
 * The course can't be played offline (its options or its program forbid it).
 */
class OfflineNotAllowedException : Exception("Offline play is not allowed for this course")
