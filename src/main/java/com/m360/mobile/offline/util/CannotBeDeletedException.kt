package com.m360.mobile.offline.util

/**
 * Offline content that cannot be removed from the device, for example because answers given
 * offline are still waiting to be uploaded.
 */
class CannotBeDeletedException(message: String? = null) : Exception(message)
