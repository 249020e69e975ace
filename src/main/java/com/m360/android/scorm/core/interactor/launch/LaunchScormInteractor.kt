/*
 * Runs the launch of a SCORM course as one suspend call. It reads the account user, starts or
 * resumes the player attempt, stores it in the course player repository, finds the SCORM media
 * among the attempt's elements, and loads or creates the matching SCORM attempt. A completed SCORM
 * attempt closes the player attempt and no heartbeat starts. Otherwise the heartbeat starts and
 * the caller gets the attempt id, the SCORM attempt and the base URL to load the content under.
 * Each failure along the way ends the call with Failure holding the error, and no later step runs.
 */
package com.m360.android.scorm.core.interactor.launch

import com.m360.android.scorm.core.boundary.ScormRepository
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.media.core.entity.MediaType
import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.player.courseplayer.core.interactor.helper.Heartbeater
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptCloser
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptStarter
import com.m360.mobile.scorm.core.boundary.ScormAttemptRepository
import com.m360.mobile.scorm.core.boundary.ScormAttemptTemplateRepository
import com.m360.mobile.scorm.core.entity.ScormAttempt
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.toId
import kotlin.time.Duration

/**
 * Starts (or resumes) the attempt of a SCORM course and loads its SCORM attempt. When no SCORM
 * attempt is stored yet, one is made from the downloaded SCORM template.
 */
class LaunchScormInteractor(
    private val scormRepository: ScormRepository,
    private val scormAttemptRepository: ScormAttemptRepository,
    private val scormAttemptTemplateRepository: ScormAttemptTemplateRepository,
    private val accountRepository: AccountRepository,
    private val attemptRepository: AttemptRepository,
    private val localeRepository: LocaleRepository,
    private val playerAttemptStarter: PlayerAttemptStarter,
    private val playerAttemptCloser: PlayerAttemptCloser,
    private val coursePlayerRepository: CoursePlayerRepository,
    private val userRepository: UserRepository,
    private val heartbeater: Heartbeater,
) {

    suspend fun execute(attemptId: Id<Attempt>?, attemptContext: AttemptContext): Response {
        // A failure reading the account user skips the start and carries its error on to the
        // Failure below.
        val started = accountRepository.getAccountUser(Duration.INFINITE).flatMap { accountUser ->
            playerAttemptStarter.start(accountUser.id, attemptId, attemptContext)
        }
        val playerAttempt = when (started) {
            is Either.First -> started.value
            is Either.Second -> return Response.Failure(started.value)
        }
        // This is stored before the SCORM lookup, so the repository holds the new attempt even
        // when a later step returns Failure.
        coursePlayerRepository.attempt = playerAttempt
        // The first media element of type Scorm gives the id, and any later SCORM media is
        // ignored. For example, elements [a video, SCORM s1, SCORM s2] give s1.
        val scormId = playerAttempt.elements
            .filterIsInstance<CourseElement.Media>()
            .firstOrNull { it.mediaType == MediaType.Scorm }
            ?.id?.raw
            ?: return Response.Failure(IllegalStateException("No SCORM in attempt ${playerAttempt.id}"))

        val scormAttempt = when (val loaded = getScormAttempt(playerAttempt, scormId)) {
            is Either.First -> loaded.value
            is Either.Second -> return Response.Failure(loaded.value)
        }
        // No heartbeat is started for an already completed attempt.
        if (scormAttempt.isCompleted) {
            closeAttempt(playerAttempt)
            return Response.AlreadyCompleted
        }
        heartbeater.startHeartbeat(playerAttempt)
        return Response.Success(
            attemptId = playerAttempt.id,
            scormAttempt = scormAttempt,
            iFrameBaseUrl = scormRepository.getIFrameBaseUrl(scormId),
        )
    }

    private suspend fun getScormAttempt(playerAttempt: PlayerAttempt, scormId: String): Either<ScormAttempt, Throwable> {
        // The SCORM attempt is keyed by the player attempt's id, both for the lookup and for an
        // attempt built from the template.
        val scormAttemptId = playerAttempt.id.toId<ScormAttempt>()
        val stored = scormAttemptRepository.getScormAttempt(scormAttemptId, scormId)
        // Only a missing attempt is made from the template; any other failure would overwrite it.
        if (stored is Either.First || stored.secondOrNull !is NoSuchElementException) return stored
        // The new attempt copies the template's activities, CAM, shared data, shared objectives,
        // title and version. It starts incomplete with no score or last activity, and takes the
        // user's id and name.
        return scormAttemptTemplateRepository.getScormAttemptTemplate(scormId.toId()).flatMap { template ->
            userRepository.getUser(playerAttempt.userId.toId()).flatMap { user ->
                val scormAttempt = ScormAttempt(
                    attemptId = scormAttemptId,
                    scormId = scormId,
                    activities = template.activities,
                    cam = template.cam,
                    companyId = template.companyId,
                    isCompleted = false,
                    lastActivityId = null,
                    sharedData = template.sharedData,
                    sharedObjectives = template.sharedObjectives,
                    score = null,
                    title = template.title,
                    userId = user.id.raw,
                    userName = user.name,
                    version = template.version,
                )
                // map keeps the built attempt as the result, so a failed update fails the whole
                // lookup.
                scormAttemptRepository.updateScormAttempt(scormAttempt).map { scormAttempt }
            }
        }
    }

    private suspend fun closeAttempt(playerAttempt: PlayerAttempt) {
        // An attempt that is no longer active is left as it is.
        if (!playerAttempt.isActive) return
        // Only a successful close stores the result and sets the closed flag. A failed close
        // changes nothing, and the caller still gets AlreadyCompleted.
        playerAttemptCloser.close(playerAttempt).onFirst { result ->
            coursePlayerRepository.attempt = playerAttempt.copy(result = result)
            coursePlayerRepository.isAttemptClosedInPlayer = true
        }
    }

    sealed class Response {
        data class Success(
            val attemptId: String,
            val scormAttempt: ScormAttempt,
            val iFrameBaseUrl: String,
        ) : Response()

        object AlreadyCompleted : Response()

        data class Failure(val error: Throwable) : Response()
    }
}
