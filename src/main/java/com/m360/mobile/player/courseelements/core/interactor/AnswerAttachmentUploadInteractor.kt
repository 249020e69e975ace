package com.m360.mobile.player.courseelements.core.interactor

import com.m360.mobile.attempt.core.entity.Attachment
import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.media.core.entity.MediaSource
import com.m360.mobile.media.core.entity.MediaToUpload
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.randomUuid
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Uploads a file attached to an answer as a media of the course. The listener first gets the
 * attachment, under a local id, then the upload progress; a successful upload gives the attachment
 * its media id.
 *
 * @param waitEnabled whether the attempt is played offline: the file then stays on the device and
 * is uploaded with the attempt once back online.
 */
class AnswerAttachmentUploadInteractor(
    private val courseRepository: CourseRepository,
    private val mediaRepository: MediaRepository,
    private val localeRepository: LocaleRepository,
    private val waitEnabled: Boolean = false,
) {

    private val courseIds = mutableMapOf<String, Id<Course>>()
    private val uploads = mutableMapOf<String, Deferred<Either<*, Throwable>>>()

    suspend fun upload(request: Request, listener: AttachmentUploadListener): Response = when (request) {
        is Request.UploadFile -> {
            val attachment = Attachment(mediaId = LOCAL_ID_PREFIX + randomUuid(), filePath = request.filePath)
            courseIds[attachment.mediaId] = request.courseId
            listener.onAttachmentCreated(attachment)
            send(attachment, request.courseId, listener)
        }
    }

    /**
     * Uploads again an attachment whose upload failed; it must come from [upload].
     */
    suspend fun retryUpload(attachment: Attachment, listener: AttachmentUploadListener): Response {
        val courseId = courseIds[attachment.mediaId]
            ?: return Response.Failure(M360Error.Technical(IllegalStateException("Unknown attachment")))
        return send(attachment, courseId, listener)
    }

    /**
     * Stops the upload of [attachment], or of every attachment when null. The stopped upload call
     * ends with a cancellation.
     */
    fun cancel(attachment: Attachment? = null) {
        val keys = attachment?.let { listOf(it.mediaId) } ?: uploads.keys.toList()
        keys.forEach { key -> uploads.remove(key)?.cancel() }
    }

    private suspend fun send(attachment: Attachment, courseId: Id<Course>, listener: AttachmentUploadListener): Response {
        val filePath = attachment.filePath
            ?: return Response.Failure(M360Error.Technical(IllegalStateException("No file to upload")))
        if (waitEnabled) {
            listener.onUploadProgress(attachment, 100)
            return Response.Success(attachment)
        }
        val language = getLanguage(courseId)
        val result = coroutineScope {
            val upload = async {
                mediaRepository.uploadMedia(
                    media = MediaToUpload.fromFile(filePath),
                    source = MediaSource(courseId.raw, MediaSource.Collection.Course),
                    language = language,
                    progressListener = { progress -> listener.onUploadProgress(attachment, progress) },
                )
            }
            uploads[attachment.mediaId] = upload
            upload.await().also { uploads.remove(attachment.mediaId) }
        }
        return when (result) {
            is Either.First -> Response.Success(attachment.copy(mediaId = result.value.raw))
            is Either.Second -> Response.Failure(result.value.toM360Error().also { it.report() })
        }
    }

    /**
     * The content language when the course has it, else the course's first language.
     */
    private suspend fun getLanguage(courseId: Id<Course>): String {
        val current = localeRepository.currentContentLanguage
        val languages = (courseRepository.getCachedCourse(courseId) as? Either.First)?.value?.languages.orEmpty()
        return current.takeIf { it in languages || languages.isEmpty() } ?: languages.first()
    }

    sealed class Request {
        data class UploadFile(val filePath: String, val courseId: Id<Course>) : Request()
    }

    sealed class Response {
        data class Success(val attachment: Attachment) : Response()

        data class Failure(val error: M360Error) : Response()
    }

    interface AttachmentUploadListener {
        fun onAttachmentCreated(attachment: Attachment)

        fun onUploadProgress(attachment: Attachment, progress: Int)
    }

    companion object {
        /** Prefix of the id an attachment has until its file is uploaded. */
        const val LOCAL_ID_PREFIX = "local_"
    }
}
