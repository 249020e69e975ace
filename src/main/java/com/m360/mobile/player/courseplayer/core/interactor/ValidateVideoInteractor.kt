/*
 * Checks the extension first, then reads the duration through MediaMetadataExtractor, so files
 * with other extensions are never opened.
 */
package com.m360.mobile.player.courseplayer.core.interactor

import com.m360.mobile.util.MediaMetadataExtractor
import java.io.File

/**
 * Checks that a file picked or recorded for a video pitch is a video of an accepted length.
 */
class ValidateVideoInteractor {

    sealed class Response {
        data object Success : Response()
        data class Failure(val error: VideoError) : Response()

        enum class VideoError { NotAVideo, TooLong, TooShort }
    }

    operator fun invoke(filePath: String): Response {
        val file = File(filePath)
        // Lowercased first, so "clip.MOV" passes.
        if (file.extension.lowercase() !in VIDEO_EXTENSIONS) {
            return Response.Failure(Response.VideoError.NotAVideo)
        }
        // An exception or a null duration both count as not a video.
        val duration = runCatching { MediaMetadataExtractor(file).duration() }.getOrNull()
            ?: return Response.Failure(Response.VideoError.NotAVideo)
        // Both bounds are inclusive: 1_000 and 600_000 pass, 999 is TooShort, 600_001 is TooLong.
        return when {
            duration < MIN_DURATION_MS -> Response.Failure(Response.VideoError.TooShort)
            duration > MAX_DURATION_MS -> Response.Failure(Response.VideoError.TooLong)
            else -> Response.Success
        }
    }

    private companion object {
        val VIDEO_EXTENSIONS = setOf("mp4", "mov", "m4v", "3gp", "webm", "mkv", "avi")
        const val MIN_DURATION_MS = 1_000L
        const val MAX_DURATION_MS = 10 * 60 * 1_000L
    }
}
