package com.m360.android.scorm.core.exception

/**
 * A SCORM attempt could not be read.
 */
class GetScormAttemptException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
