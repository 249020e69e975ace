package com.m360.mobile.offline.util

/**
 * Offline content that cannot be removed on its own because a downloaded program or path needs it.
 */
class ContentIsDependencyException(message: String? = null) : Exception(message)
