package com.m360.android.offline.download.utils

import android.content.Context
import android.os.StatFs

/**
 * Checks that the app's storage keeps enough free space for a download.
 */
class DiskSpaceWatcher(private val context: Context) {

    @Throws(NotEnoughSpaceException::class)
    fun checkDiskSpace() {
        val freeBytes = StatFs(context.filesDir.absolutePath).availableBytes
        if (freeBytes < MIN_FREE_BYTES) {
            throw NotEnoughSpaceException("Only $freeBytes bytes left on the device")
        }
    }

    private companion object {
        const val MIN_FREE_BYTES = 100L * 1024 * 1024
    }
}
