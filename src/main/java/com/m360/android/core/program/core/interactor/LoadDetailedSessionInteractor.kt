/*
 * Builds the data for a session page from several repositories, in a fixed order. The detailed
 * program, the account user and the registration state come first, and an error in any of them
 * ends the call with that error. Everything read afterwards is optional, and its failures are
 * dropped. Courses are fetched in one batch, medias one by one, and the author and the session
 * status with one call each. Cached attempts are kept only when they belong to this session, and
 * the current content language is added last.
 */
package com.m360.android.core.program.core.interactor

import com.m360.android.core.program.core.boundary.ProgramRepository
import com.m360.android.core.program.core.entity.Program
import com.m360.android.core.program.core.entity.RegistrationState
import com.m360.android.core.program.core.interactor.util.LoadRegistrationState
import com.m360.android.core.program.core.interactor.util.LoadSessionStatus
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.media.core.boundary.MediaRepository
import com.m360.mobile.media.core.entity.Media
import com.m360.mobile.program.core.entity.ProgramStatus
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.toId
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days

/**
 * Loads a program session page: the session, its author, the courses and medias of its modules,
 * the signed-in user's registration and status, and the user's attempts in the session kept on the
 * device. A course, media or author that can't be read is left out; the session, the account and
 * the registration must be read.
 */
class LoadDetailedSessionInteractor @Inject internal constructor(
    private val programRepository: ProgramRepository,
    private val courseRepository: CourseRepository,
    private val mediaRepository: MediaRepository,
    private val userRepository: UserRepository,
    private val accountRepository: AccountRepository,
    private val attemptRepository: AttemptRepository,
    private val loadSessionStatus: LoadSessionStatus,
    private val loadRegistrationState: LoadRegistrationState,
    private val localeRepository: LocaleRepository,
) {

    /**
     * Result of execute(). Courses and medias are keyed by raw id string. author is null when the
     * session has no author or it can't be read. attempts may be empty.
     */
    data class DetailedSession(
        val program: Program,
        val author: User?,
        val courses: Map<String, Course>,
        val medias: Map<String, Media>,
        val registrationState: RegistrationState,
        /** Null when the user isn't registered or the status can't be read. */
        val status: ProgramStatus?,
        val attempts: List<Attempt>,
        val contentLanguage: String,
    )

    /**
     * freshness applies to the program, courses, medias and author. The account user, the
     * registration state and the cached attempts are read without it.
     */
    suspend fun execute(programId: String, freshness: Duration = 1.days): Either<DetailedSession, Throwable> {
        val program = when (val result = programRepository.getDetailedProgram(programId, freshness)) {
            is Either.First -> result.value
            is Either.Second -> return Either.second(result.value)
        }
        /**
         * Read only once the program has succeeded. Its id is needed for the status lookup and for
         * the cached attempts.
         */
        val user = when (val result = accountRepository.getAccountUser()) {
            is Either.First -> result.value
            is Either.Second -> return Either.second(result.value)
        }
        /**
         * A registration error ends the call even though the program and user were already read.
         */
        val registrationState = when (val result = loadRegistrationState(programId)) {
            is Either.First -> result.value
            is Either.Second -> return Either.second(result.value)
        }
        val modules = program.session.modules
        /**
         * Modules without a course are skipped. A failed batch gives an empty map rather than an
         * error. Keys are turned back into raw strings so they match the module ids.
         */
        val courses = courseRepository.getCourses(modules.mapNotNull { it.course?.toId<Course>() }, freshness)
            .firstOrNull.orEmpty().mapKeys { it.key.raw }
        /**
         * distinct() keeps a media used by two modules from being fetched twice. Each media that
         * can't be read is left out of the map.
         */
        val medias = modules.flatMap { it.medias.orEmpty() }.distinct()
            .mapNotNull { mediaId -> mediaRepository.getMedia(mediaId.toId(), freshness).firstOrNull?.let { mediaId to it } }
            .toMap()
        val author = program.session.authorId?.let { userRepository.getUser(it.toId(), freshness).firstOrNull }
        /**
         * A user who isn't registered gets no status lookup at all. For any other state, a failed
         * lookup also gives null.
         */
        val status = if (registrationState == RegistrationState.NOT_REGISTERED) {
            null
        } else {
            loadSessionStatus(programId, user.id.raw).firstOrNull
        }
        /**
         * Attempts outside a program context, or from another session, are dropped, e.g. a cached
         * attempt for session B is not shown on session A's page. A failed cache read gives an
         * empty list.
         */
        val attempts = attemptRepository.getCachedAttempts(user.id).firstOrNull.orEmpty()
            .filter { (it.context as? AttemptContext.Program)?.programSessionId == programId }
        return Either.first(
            DetailedSession(
                program = program,
                author = author,
                courses = courses,
                medias = medias,
                registrationState = registrationState,
                status = status,
                attempts = attempts,
                contentLanguage = localeRepository.getCurrentContentLanguage(),
            ),
        )
    }

}
