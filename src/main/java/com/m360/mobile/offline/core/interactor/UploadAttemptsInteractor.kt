/*
 * Sends attempts that were finished offline, together with their answer attachments, to the
 * server. The public entry point reads the account user's cached attempts and keeps those that are
 * offline, not yet uploaded and have a result. It looks up the SCORM attempts whose ids match
 * them, then handles each attempt in turn. Each attempt's attachment files go through the media
 * repository, and the attempt object goes through the offline API. An attempt is stored as
 * uploaded only after its object upload succeeds.
 */
package com.m360.mobile.offline.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.analytics.core.boundary.AnalyticsManager
import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.Attachment
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.media.core.entity.MediaSource
import com.m360.mobile.media.core.entity.MediaToUpload
import com.m360.mobile.offline.analytics.OnOfflineAttemptUploadEvent
import com.m360.mobile.offline.data.api.OfflineApi
import com.m360.mobile.scorm.core.entity.ScormAttempt
import com.m360.mobile.scorm.data.CachedScormAttemptRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.combine
import com.m360.mobile.util.getOrDefault
import com.m360.mobile.util.reportFailure
import com.m360.mobile.util.Success
import com.m360.mobile.util.toId

/**
 * The class holds no state of its own, so every call to upload reads the cache again and works
 * only on attempts still marked as not uploaded.
 */
class UploadAttemptsInteractor(
    private val accountRepository: AccountRepository,
    private val attemptRepository: AttemptRepository,
    private val cachedScormAttemptRepository: CachedScormAttemptRepository,
    private val mediaRepository: MediaRepository,
    private val offlineApi: OfflineApi,
    private val analytics: AnalyticsManager
) {
    /**
     * Because the gathering step falls back to two empty lists, a failure while reading the user,
     * attempts or SCORM attempts gives nothing to upload rather than a failed result. Failures can
     * only come from the per-attempt uploads.
     */
    suspend fun upload(): Either<Unit, Throwable> =
        getOfflineAttemptsToUpload()
            .let { (attempts, scormAttempts) -> upload(attempts, scormAttempts) }

    // Attempts
    // --------

    private suspend fun getOfflineAttemptsToUpload() =
        accountRepository.getAccountUser()
            .flatMap { user -> attemptRepository.getCachedAttempts(user.id) }
            .map { attempts ->
                attempts
                    .asSequence()
                    .filter(Attempt::isOffline)
                    .filterNot(Attempt::isUploaded)
                    .filter { it.result != null }
                    .toList()
            }
            .flatMap { attempts ->
                val scormIds = attempts.map { it.id.raw.toId<ScormAttempt>() }
                // Each attempt id is reused as a SCORM attempt id, and the found SCORM attempts
                // are paired with the filtered attempts. Later each attempt is matched to its
                // SCORM attempt by attemptId, or null when none matches.
                cachedScormAttemptRepository.getScormAttempts(scormIds).map { attempts to it }
            }
            .getOrDefault(emptyList<Attempt>() to emptyList())

    private suspend fun upload(oldAttempts: List<Attempt>, scormAttempts: List<ScormAttempt>) =
        oldAttempts.also {
            // The event is logged once per run with the number of pending attempts, for example 3
            // for three attempts, and not at all when there are none.
            if (it.isNotEmpty()) analytics.logEvent(OnOfflineAttemptUploadEvent(it.size))
        }
            .map { attempt ->
                tryToUploadAttempt(
                    attempt = attempt,
                    scormAttempt = scormAttempts.firstOrNull { it.attemptId == attempt.id }
                )
            }
            .combine()
            .map { }

    /**
     * Attachments go first so that the attempt object sent to the API carries the new media ids.
     * The object upload runs only if the attachment step succeeded, and any failure is reported
     * before being returned.
     */
    private suspend fun tryToUploadAttempt(attempt: Attempt, scormAttempt: ScormAttempt?) =
        uploadAnswersAttachments(attempt)
            .map { answers -> attempt.copy(answers = answers) }
            .flatMap { updatedAttempt -> uploadAttemptObject(updatedAttempt, scormAttempt) }
            .reportFailure()

    // Answers
    // -------

    private suspend fun uploadAnswersAttachments(attempt: Attempt) =
        attempt.answers.map { answer -> uploadAnswerAttachment(attempt, answer) }.combine()

    /**
     * Only open and video pitch answers carry files, so every other content type is passed on
     * unchanged as a success.
     */
    private suspend fun uploadAnswerAttachment(attempt: Attempt, answer: Answer) =
        when (val content = answer.content) {
            is Answer.Content.Open -> uploadOpenAnswerAttachments(attempt, answer, content)
            is Answer.Content.VideoPitch -> uploadVideoPitchAttachments(
                attempt,
                answer,
                content
            )

            else -> Success(answer)
        }

    /**
     * An open answer may have several attachments. The list is rebuilt in the same order with the
     * results of the upload and put back into a copy of the answer.
     */
    private suspend fun uploadOpenAnswerAttachments(
        attempt: Attempt,
        answer: Answer,
        content: Answer.Content.Open
    ) = uploadAttachments(attempt, content.attachments)
        .map { attachments -> content.copy(attachments = attachments) }
        .map { updatedContent -> answer.copy(content = updatedContent) }

    /**
     * A video pitch holds exactly one attachment, wrapped in a list to share the upload path. If
     * that attachment is already uploaded or has no file path, it is kept as it is.
     */
    private suspend fun uploadVideoPitchAttachments(
        attempt: Attempt,
        answer: Answer,
        content: Answer.Content.VideoPitch
    ) = uploadAttachments(attempt = attempt, attachments = listOf(content.attachment))
        .map { attachments -> content.copy(attachment = attachments.first()) }
        .map { updatedContent -> answer.copy(content = updatedContent) }

    // Attachments
    // -----------

    private suspend fun uploadAttachments(attempt: Attempt, attachments: List<Attachment>) =
        attachments
            .map { attachment ->
                if (attachment.isUploaded || attachment.filePath == null) Success(attachment)
                else uploadAttachment(attempt, attachment)
                    .map { mediaId -> attachment.copy(mediaId = mediaId.raw) }
            }
            .combine()

    /**
     * The filePath check cannot fail here because uploadAttachments does not upload attachments
     * without a path. Media goes into the course collection of the attempt's course.
     */
    private suspend fun uploadAttachment(attempt: Attempt, attachment: Attachment) =
        checkNotNull(attachment.filePath)
            .let(MediaToUpload::fromFile)
            .let { mediaToUpload -> MediaSource(attempt.context.courseId.raw, MediaSource.Collection.Course) to mediaToUpload }
            .let { (mediaSource, mediaToUpload) ->
                mediaRepository.uploadMedia(mediaToUpload, mediaSource, attempt.language)
            }

    // Attempt
    // -------

    private suspend fun uploadAttemptObject(attempt: Attempt, scormAttempt: ScormAttempt?) =
        offlineApi.upload(attempt.toApi(scormAttempt)).onSuccess {
            // The local copy is marked uploaded only after the API accepts the attempt, so a
            // failed upload leaves it pending for the next run.
            updateAttempt(attempt)
        }

    /**
     * The stored copy has isUploaded set, which makes the filter in the gathering step skip this
     * attempt from then on.
     */
    private suspend fun updateAttempt(attempt: Attempt) =
        attemptRepository.storeAttempt(attempt.copy(isUploaded = true))
}

/**
 * An attachment recorded offline keeps its local file until it is uploaded.
 */
private val Attachment.isUploaded: Boolean get() = filePath == null
