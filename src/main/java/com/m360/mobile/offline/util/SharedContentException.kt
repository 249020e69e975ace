package com.m360.mobile.offline.util

/**
 * Offline content that cannot be removed because the shared mode of the device keeps it.
 */
class SharedContentException(message: String? = null) : Exception(message)
