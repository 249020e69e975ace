package com.m360.android.offline.download.utils

/**
 * The device has not enough free storage left for the download.
 */
class NotEnoughSpaceException(message: String? = null) : Exception(message)
