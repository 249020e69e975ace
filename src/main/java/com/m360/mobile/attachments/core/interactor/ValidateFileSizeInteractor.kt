/*
 * Checks a byte count against a fixed 6 GB limit, where units are powers of 1000. It returns
 * Success, or FileTooBig with both the size and the limit as readable strings. The invoke operator
 * picks the result. The two private extensions turn a byte count into a value rounded to two
 * decimals with a KB, MB, GB or TB suffix.
 */
package com.m360.mobile.attachments.core.interactor

import kotlin.math.pow
import kotlin.math.roundToInt

class ValidateFileSizeInteractor {

    /**
     * The comparison is strict, so exactly 6,000,000,000 bytes is already FileTooBig.
     */
    operator fun invoke(
        fileSize: Long,
    ) = if (fileSize < MAX_FILE_SIZE_BYTES) {
        Response.Success
    } else {
        Response.FileTooBig(
            size = fileSize.toDouble().formatFileSize(),
            maxSize = MAX_FILE_SIZE_BYTES.toDouble().formatFileSize()
        )
    }

    /**
     * Anything under 1,000,000 bytes is shown in KB. For example, 1,536,000 bytes reaches the MB
     * branch as 1.536, which prints as "1.54 MB".
     */
    private fun Double.formatFileSize() = when {
        this < KILOBYTES * KILOBYTES -> "${this.div(KILOBYTES).roundToDecimals()} $FILE_SIZE_KB"
        this < GIGABYTES -> "${this.div(MEGABYTES).roundToDecimals()} $FILE_SIZE_MB"
        this < TERABYTES -> "${this.div(GIGABYTES).roundToDecimals()} $FILE_SIZE_GB"
        else -> "${this.div(TERABYTES).roundToDecimals()} $FILE_SIZE_TB"
    }

    private fun Double.roundToDecimals(decimals: Int = 2): Float {
        val multiplier = 10.0.pow(decimals).toInt() // 100 para 2 decimales
        val roundedValue = (this * multiplier).roundToInt()
        // Integer division gives the whole part and the remainder gives the hundredths, so 1.536 →
        // 154 → 1 + 0.54.
        return (roundedValue / multiplier) + (roundedValue % multiplier).toFloat() / multiplier
    }

    sealed class Response {
        object Success : Response()
        data class FileTooBig(
            val size: String,
            val maxSize: String
        ) : Response()
    }

    companion object{
        private const val MAX_FILE_SIZE_BYTES = 6L * 1_000L * 1_000L * 1_000L // 6GB

        private const val KILOBYTES = 1000L
        private const val MEGABYTES = KILOBYTES * 1000L
        private const val GIGABYTES = MEGABYTES * 1000L
        private const val TERABYTES = GIGABYTES * 1000L

        private const val FILE_SIZE_KB = "KB"
        private const val FILE_SIZE_MB = "MB"
        private const val FILE_SIZE_GB = "GB"
        private const val FILE_SIZE_TB = "TB"
    }
}
