package com.m360.mobile.media.core.interactor

import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.media.core.entity.MediaSource
import com.m360.mobile.media.core.entity.MediaToUpload
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Uploads a local file as a media of [Request.source], reporting the progress on the way.
 */
class UploadInteractor(
    private val mediaRepository: MediaRepository,
) {

    data class Request(
        val media: MediaToUpload,
        val source: MediaSource,
        val language: String,
    )

    sealed class Status {
        /** [progress] is the percentage of the file sent. */
        data class Uploading(val progress: Int) : Status()

        /** The whole file is sent; the media API is still processing it. */
        data object UploadedAndProcessing : Status()

        data class Success(val mediaId: Id<Media>) : Status()

        data class Failure(val error: M360Error) : Status()
    }

    fun upload(request: Request): Flow<Status> = channelFlow {
        send(Status.Uploading(0))
        val result = mediaRepository.uploadMedia(
            media = request.media,
            source = request.source,
            language = request.language,
            progressListener = { progress ->
                send(if (progress >= 100) Status.UploadedAndProcessing else Status.Uploading(progress))
            },
        )
        send(
            result
                .map<Status> { Status.Success(it) }
                .mapSecond { Status.Failure(it.toM360Error().also { error -> error.report() }) }
                .merge(),
        )
    }
}
