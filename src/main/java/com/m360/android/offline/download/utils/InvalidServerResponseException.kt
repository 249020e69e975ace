package com.m360.android.offline.download.utils

import java.io.IOException

/**
 * The server answered without the content a download needs.
 */
class InvalidServerResponseException(message: String?) : IOException(message)
