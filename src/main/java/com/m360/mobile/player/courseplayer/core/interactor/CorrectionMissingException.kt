package com.m360.mobile.player.courseplayer.core.interactor

import com.m360.mobile.util.error.M360Error

/**
 * The correction of an answered question can't be had, so the player can't show it.
 */
class CorrectionMissingException : M360Error.Business("correction_missing")
