/*
 * Turns the path API's answers (paths, path sessions, trackings and step accessibility) into
 * domain entities, and serves them through a repository that checks the local store before the
 * network. A read goes through getData: it asks PathDao for a copy young enough, else calls
 * PathApi, maps the answer with the toModel and mapEntity functions below, stores it and returns
 * it. If the API fails, any stored copy of any age is used. A tracking is built from three API
 * calls run at once. Session lists need their Path first, because the Path's translation languages
 * decide which session translations are kept.
 */
package com.m360.mobile.path.data

import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.path.core.entity.PathTracking
import com.m360.mobile.path.data.api.ApiHomePathSessions
import com.m360.mobile.path.data.api.ApiPath
import com.m360.mobile.path.data.api.ApiPathRequirementsAndSteps
import com.m360.mobile.path.data.api.ApiPathSession
import com.m360.mobile.path.data.api.ApiPathStepAccessibility
import com.m360.mobile.path.data.api.ApiPathTracking
import com.m360.mobile.path.data.api.PathApi
import com.m360.mobile.path.data.database.PathDao
import com.m360.mobile.training.core.entity.TrainingDuration
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.combine
import com.m360.mobile.util.Translations
import com.m360.mobile.util.add
import com.m360.mobile.util.fromIso8601String
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.toId
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.datetime.DateTimeUnit
import kotlin.time.Duration

/**
 * Pairs each tracked step with the accessibility entry for the same step, or null if there is
 * none, then maps it. Steps whose type is email or unknown come back null and are dropped by
 * mapNotNull. syncedAt is the mapping time, so the cache age counts from when the API answer was
 * turned into a model.
 */
internal fun ApiPathTracking.toModel(
    accessibilities: ApiPathRequirementsAndSteps,
    assignedPathSessions: List<ApiPathSession>
) = PathTracking(
    pathId = pathId,
    sessionId = sessionId,
    learnerId = learnerId,
    status = status.toModel(),
    isEnrolled = enrolled,
    isSelfEnrolled = selfEnrolled,
    progress = progress,
    stepTrackings = steps
        .associateWith { apiTracking ->
            accessibilities.steps.find { it.step == apiTracking.step }
        }
        .mapNotNull {
            // Every step gets the same session (the one whose _id equals this tracking's
            // sessionId) and the same enrollment date. They are read only to work out the
            // availability date of a "not-available" step.
            it.key.toModel(
                accessibility = it.value,
                pathSession = assignedPathSessions.find { apiPathSession -> apiPathSession._id == sessionId },
                enrollmentDate = enrolledAt?.let(Timestamp::fromIso8601String)
            )
        },
    certificationUid = certification?.uid,
    requirements = accessibilities.requirements?.map { it.toRequirements() }.orEmpty(),
    syncedAt = Timestamp.now()
)

/**
 * Steps of email or unknown type are dropped. duration is null when its unit is unknown.
 */
private fun ApiPath.toModel(): Path = Path(
    id = _id.toId(),
    companyId = company.toId(),
    authorId = author.toId(),
    libraryImage = libraryImage,
    steps = steps.mapNotNull { it.toModel() },
    duration = duration?.toModel(),
    mandatoryReplay = mandatoryReplay,
    certificateOutlineId = certificateOutlineId?.toId(),
    translations = mapTranslations(),
    syncedAt = Timestamp.now()
)

/**
 * Builds the default translation from the top-level name and description, then adds one entry per
 * language flagged published that also has an entry in the receiver's translations list. A missing
 * translated name falls back to the top-level name, but a missing description stays null. For
 * example, with published flags fr=true and de=false and entries for fr and de, only fr is kept.
 */
private fun ApiPath.mapTranslations(): Translations<Path.Localized> {
    val defaultLang = defaultLang
    val sourceLang = sourceLang
    val defaultTranslation = Path.Localized(
        name = name,
        description = description
    )
    val langs = translationsLangs.filter { it.published }.map { it.lang }
    val translations = langs
        .mapNotNull { lang -> translations.find { it.lang == lang } }
        .associate {
            it.lang to Path.Localized(
                name = it.name ?: name,
                description = it.description
            )
        }
    return Translations(defaultLang, sourceLang, defaultTranslation, translations)
}

/**
 * Resolves the step type to a domain type plus the id of the item it refers to. Email steps give
 * null with no report, a null type is reported to Logger and also gives null, and both end up
 * dropped by the callers' mapNotNull.
 */
private fun ApiPath.Step.toModel(): Path.Step? {
    val (type, typeId) = when (type) {
        ApiPath.Step.Type.course -> Path.Step.Type.Course to courseId
        ApiPath.Step.Type.path -> Path.Step.Type.Path to pathId
        ApiPath.Step.Type.programTemplate -> Path.Step.Type.ProgramTemplate to programTemplateId
        ApiPath.Step.Type.classroom -> Path.Step.Type.Classroom to classroomId
        ApiPath.Step.Type.assessment -> Path.Step.Type.Assessment to assessmentId
        ApiPath.Step.Type.email -> return null
        null -> {
            Logger.report(IllegalArgumentException("Unknown ApiPath.Step.Type"))
            return null
        }
    }
    return Path.Step(
        type = type,
        id = typeId,
        name = name,
        description = description,
        authorId = author?.toId(),
        isOptional = optional,
        options = options?.mapOptions(),
        dueDate = relativeDate?.mapEntity()
    )
}

/**
 * availability is null when its mode or unit is missing, and the self-registration delay is null
 * when its unit is unknown.
 */
private fun ApiPath.Step.Options.mapOptions() = Path.Step.Options(
    availability = availability?.mapEntity(),
    minTime = minTime,
    maxTime = maxTime,
    minScore = minScore,
    isAutoRegistrationEnabled = isAutoRegistrationEnabled,
    selfRegistrationOptions = selfRegistration?.mapEntity()
)

/**
 * Each `?: return null` leaves the whole function before the constructor runs. So a null mode or
 * an unknown relative-date unit yields no Availability at all rather than a partial one.
 */
private fun ApiPath.Step.Options.Availability.mapEntity(): Path.Step.Options.Availability? { return Path.Step.Options.Availability(
    mode = mode?.mapEntity() ?: return null,
    relativeDate = relativeDate.mapEntity() ?: return null
) }

private fun ApiPath.Step.Options.Availability.Mode.mapEntity() = when (this) {
    ApiPath.Step.Options.Availability.Mode.afterEnrollmentDate -> Path.Step.Options.Availability.Mode.AfterEnrollmentDate
    ApiPath.Step.Options.Availability.Mode.afterSessionStartDate -> Path.Step.Options.Availability.Mode.AfterSessionStartDate
}

private fun ApiPath.Step.Options.SelfRegistrationOptions.mapEntity() =
    Path.Step.Options.SelfRegistrationOptions(
        enabled = enabled,
        delay = delay?.mapEntity()
    )

/**
 * A null unit (already reported by the nullable mapEntity below) makes the whole relative date
 * null, and the step's dueDate or delay is then left unset.
 */
private fun ApiPath.Step.RelativeDate.mapEntity(): Path.Step.RelativeDate? { return Path.Step.RelativeDate(
    value = value,
    unit = unit.mapEntity() ?: return null,
) }

/**
 * Declared on the nullable type so that a missing unit is reported here in one place, instead of
 * by every caller.
 */
private fun ApiPath.Step.RelativeDate.Unit?.mapEntity() = when (this) {
    null -> {
        Logger.report(IllegalArgumentException("Unknown ApiPath.Step.RelativeDate.Unit"))
        null
    }

    ApiPath.Step.RelativeDate.Unit.day -> Path.Step.RelativeDate.Unit.Day
    ApiPath.Step.RelativeDate.Unit.week -> Path.Step.RelativeDate.Unit.Week
    ApiPath.Step.RelativeDate.Unit.month -> Path.Step.RelativeDate.Unit.Month
}

/**
 * An unknown unit discards the whole duration rather than guessing one.
 */
private fun ApiPath.Duration.toModel(): TrainingDuration? {
    val unit = unit.toModel() ?: return null
    return TrainingDuration(value = value, unit = unit)
}

private fun ApiPath.Duration.Unit?.toModel(): TrainingDuration.Unit? = when (this) {
    ApiPath.Duration.Unit.month -> TrainingDuration.Unit.MONTH
    ApiPath.Duration.Unit.week -> TrainingDuration.Unit.WEEK
    ApiPath.Duration.Unit.day -> TrainingDuration.Unit.DAY
    ApiPath.Duration.Unit.hour -> TrainingDuration.Unit.HOUR
    ApiPath.Duration.Unit.minute -> TrainingDuration.Unit.MINUTE
    null -> {
        Logger.report(IllegalArgumentException("Unknown ApiPath.Duration.Unit"))
        null
    }
}

/**
 * A session is marked most relevant when its id equals mostRelevantSession's id. Every session
 * gets the most relevant session's lang, so all get null when there is no most relevant session.
 */
private fun ApiHomePathSessions.toModel(path: Path) =
    sessions.map {
        it.toModel(
            path = path,
            isMostRelevant = it._id == mostRelevantSession?._id,
            lang = mostRelevantSession?.lang
        )
    }

/**
 * startDate must be an ISO-8601 string, while endDate may be missing. Translations are filtered
 * against the given Path (see mapTranslations below).
 */
private fun ApiPathSession.toModel(
    path: Path,
    isMostRelevant: Boolean,
    lang: String?
) = PathSession(
    id = _id.toId(),
    groupId = groupId.toId(),
    pathId = pathId.toId(),
    runningStatus = runningStatus.toModel(),
    startDate = Timestamp.fromIso8601String(startDate),
    endDate = endDate?.let(Timestamp::fromIso8601String),
    lang = lang,
    translations = mapTranslations(path),
    syncedAt = Timestamp.now(),
    registrationRequest = registrationRequest?.toModel(),
    hasPendingRegistrationRequest = hasPendingRegistrationRequest,
    hasDeclinedRegistrationRequest = hasDeclinedRegistrationRequest,
    isTokenBasedAccessible = isTokenBasedAccessible,
    isEnrolled = isEnrolled,
    isInCatalog = isInCatalog,
    isMostRelevant = isMostRelevant,
    remainingSeats = remainingSeats
)

/**
 * Takes the default and source languages from the Path, not the session. It keeps only session
 * translations whose language is in the Path's langs, so a session never offers a language its
 * path does not.
 */
private fun ApiPathSession.mapTranslations(path: Path): Translations<PathSession.Localized> {
    val defaultLang = path.translations.defaultLang
    val sourceLang = path.translations.sourceLang
    val defaultTranslation = PathSession.Localized(name)
    val translations = translations
        .filter { path.translations.langs.contains(it.lang) }
        .associate { it.lang to PathSession.Localized(it.name) }
    return Translations(defaultLang, sourceLang, defaultTranslation, translations)
}

/**
 * A missing status maps to Unknown instead of failing the mapping.
 */
private fun ApiPathSession.Status?.toModel() = when (this) {
    null -> PathSession.Status.Unknown

    ApiPathSession.Status.ended -> PathSession.Status.Ended
    ApiPathSession.Status.running -> PathSession.Status.Running
    ApiPathSession.Status.notStarted -> PathSession.Status.NotStarted
}

private fun ApiPathSession.RegistrationRequest.toModel() = when (this) {
    ApiPathSession.RegistrationRequest.adminsAndManagers -> PathSession.RegistrationRequest.AdminsAndManagers
    ApiPathSession.RegistrationRequest.disabled -> PathSession.RegistrationRequest.Disabled
    ApiPathSession.RegistrationRequest.instructors -> PathSession.RegistrationRequest.Instructors
    ApiPathSession.RegistrationRequest.managers -> PathSession.RegistrationRequest.Managers
}

/**
 * Maps on the status's type field, and a null type gives Unknown.
 */
private fun ApiPathTracking.Status.toModel(): PathTracking.Status = when (type) {
    ApiPathTracking.Status.Type.onTime -> PathTracking.Status.OnTime
    ApiPathTracking.Status.Type.late -> PathTracking.Status.Late
    ApiPathTracking.Status.Type.completed -> PathTracking.Status.Completed
    null -> PathTracking.Status.Unknown
}

private fun ApiPathRequirementsAndSteps.ApiPathRequirements.toRequirements() = PathTracking.Requirement(
    id = requirement._id,
    result = result?.toModel(),
    type = requirement.type.toModel()
)

private fun ApiPathRequirementsAndSteps.Result.toModel() = when (this) {
    ApiPathRequirementsAndSteps.Result.retake -> PathTracking.StepTracking.Result.Retake
    ApiPathRequirementsAndSteps.Result.successful -> PathTracking.StepTracking.Result.Successful
    ApiPathRequirementsAndSteps.Result.unsuccessful -> PathTracking.StepTracking.Result.Unsuccessful
}

private fun ApiPathRequirementsAndSteps.Type.toModel() = when (this) {
    ApiPathRequirementsAndSteps.Type.course -> Path.Step.Type.Course
    ApiPathRequirementsAndSteps.Type.path -> Path.Step.Type.Path
}

/**
 * If the step cannot be represented (email or unknown type), the whole step tracking becomes null
 * and is dropped by the caller. A missing progress counts as 0. Accessible is chosen only when the
 * API says accessible == true; in every other case the reason string decides.
 */
private fun ApiPathTracking.StepTracking.toModel(
    accessibility: ApiPathStepAccessibility?,
    pathSession: ApiPathSession?,
    enrollmentDate: Timestamp?
) = step.toModel(accessibility)?.let { pathStep ->
    PathTracking.StepTracking(
        step = pathStep,
        status = status.toModel(),
        progress = progress ?: 0,
        score = score,
        result = result?.toResult(),
        accessibility = when {
            accessibility?.accessible == true -> PathTracking.Accessibility.Accessible
            else -> accessibility?.reason.toModel(
                availability = step.options?.availability,
                sessionStartDate = pathSession?.startDate?.let(Timestamp::fromIso8601String),
                sessionEnrollmentDate = enrollmentDate
            )
        },
        startDate = startDate?.let(Timestamp::fromIso8601String)
    )
}

/**
 * Maps the API reason string to an accessibility. Null or unrecognised reasons give Unknown. Only
 * "not-available" needs the extra arguments, to compute when the step opens.
 */
private fun String?.toModel(
    availability: ApiPath.Step.Options.Availability?,
    sessionStartDate: Timestamp?,
    sessionEnrollmentDate: Timestamp?
): PathTracking.Accessibility = when (this) {
    "linearity" -> PathTracking.Accessibility.Linearity
    "missing-session" -> PathTracking.Accessibility.NoSession
    "not-available" -> {
        // Null when the step has no availability options or its unit is unknown; either case gives
        // Unknown.
        val relativeDate = availability?.relativeDate?.toDateTimeUnit()
        if (availability != null && relativeDate != null) {
            // The availability delay counts from the enrollment or the session start, depending on the mode
            val referenceDate = when (availability.mode) {
                // A null mode leaves no reference date, so the result is Unknown.
                null -> null
                ApiPath.Step.Options.Availability.Mode.afterEnrollmentDate -> sessionEnrollmentDate
                ApiPath.Step.Options.Availability.Mode.afterSessionStartDate -> sessionStartDate
            }
            // Example: mode afterEnrollmentDate, enrolled at T, relative date 2 weeks gives
            // availabilityDate T + 2 weeks. With afterSessionStartDate and no session matched, the
            // reference is null and the result is Unknown.
            if (referenceDate != null) {
                PathTracking.Accessibility.NotAvailable(
                    availabilityDate = Timestamp(referenceDate.milliseconds)
                        .add(
                            number = availability.relativeDate.value,
                            unit = relativeDate
                        )
                )
            } else {
                PathTracking.Accessibility.Unknown
            }
        } else {
            PathTracking.Accessibility.Unknown
        }
    }

    "not-enrolled" -> PathTracking.Accessibility.NotEnrolled
    "requirements-not-met" -> PathTracking.Accessibility.RequirementsNotMet
    else -> PathTracking.Accessibility.Unknown
}

/**
 * A null unit is reported and gives null, which makes a "not-available" step's accessibility
 * Unknown.
 */
private fun ApiPath.Step.RelativeDate.toDateTimeUnit() = when (unit) {
    ApiPath.Step.RelativeDate.Unit.day -> DateTimeUnit.DAY
    ApiPath.Step.RelativeDate.Unit.week -> DateTimeUnit.WEEK
    ApiPath.Step.RelativeDate.Unit.month -> DateTimeUnit.MONTH
    null -> {
        Logger.report(IllegalArgumentException("Unknown ApiPath.Step.RelativeDate.Unit"))
        null
    }
}

/**
 * Uses the same type-to-id resolution as the Path step mapper. sessionId and remainingAttempts
 * come from the matched accessibility entry, so they are null when no entry matched. minScore
 * defaults to 1.0 when the step has no options or no minScore.
 */
private fun ApiPathTracking.Step.toModel(accessibility: ApiPathStepAccessibility?): PathTracking.Step? {
    val (type, typeId) = when (type) {
        ApiPath.Step.Type.course -> Path.Step.Type.Course to courseId
        ApiPath.Step.Type.path -> Path.Step.Type.Path to pathId
        ApiPath.Step.Type.programTemplate -> Path.Step.Type.ProgramTemplate to programTemplateId
        ApiPath.Step.Type.classroom -> Path.Step.Type.Classroom to classroomId
        ApiPath.Step.Type.assessment -> Path.Step.Type.Assessment to assessmentId
        ApiPath.Step.Type.email -> return null
        null -> {
            Logger.report(IllegalArgumentException("Unknown ApiPath.Step.Type"))
            return null
        }
    }
    return PathTracking.Step(
        type = type,
        id = typeId,
        sessionId = accessibility?.sessionId,
        isOptional = optional,
        minScore = options?.minScore ?: 1.0,
        remainingAttempts = accessibility?.remainingAttempts
    )
}

private fun ApiPathTracking.StepTracking.Result.toResult() = when (this) {
    ApiPathTracking.StepTracking.Result.retake -> PathTracking.StepTracking.Result.Retake
    ApiPathTracking.StepTracking.Result.successful -> PathTracking.StepTracking.Result.Successful
    ApiPathTracking.StepTracking.Result.unsuccessful -> PathTracking.StepTracking.Result.Unsuccessful
}

/**
 * Reads paths, trackings and sessions from the local store when fresh enough, else from the API
 * (storing the answer); when the API can't be reached, any stored copy is used.
 */
internal class CachedPathRepository(
    private val api: PathApi,
    private val dao: PathDao,
) : PathRepository {

    /**
     * The DAO lambda receives the maximum accepted age. getData calls it first with freshness,
     * then with Duration.INFINITE as a fallback when the API fails.
     */
    override suspend fun getPath(pathId: Id<Path>, freshness: Duration): Either<Path, Throwable> =
        getData(
            fromDao = { dao.getPath(pathId, it) },
            fromApi = { api.getPath(pathId.raw).map { apiPath -> apiPath.toModel() } },
            store = { dao.storePath(it) },
            freshness = freshness,
        )

    /**
     * Duplicate ids are removed first, so each path is loaded once. Loads run concurrently inside
     * coroutineScope, and combine folds the per-id results into one result, which is then turned
     * into a map keyed by id.
     */
    override suspend fun getPaths(pathIds: List<Id<Path>>, freshness: Duration): Either<Map<Id<Path>, Path>, Throwable> =
        coroutineScope {
            pathIds.distinct()
                .map { id -> async { getPath(id, freshness).map { id to it } } }
                .awaitAll()
                .combine()
                .map { it.toMap() }
        }

    /**
     * Always returns Success. Ids whose load fails (no cached copy and no API answer) are simply
     * absent from the map, so the map may be smaller than the list of ids, or empty.
     */
    override suspend fun getOptimisticPaths(pathIds: List<Id<Path>>, maxTimeCached: Duration): Either<Map<Id<Path>, Path>, Throwable> =
        coroutineScope {
            Success(
                pathIds.distinct()
                    .map { id -> async { getPath(id, maxTimeCached).firstOrNull?.let { id to it } } }
                    .awaitAll()
                    .filterNotNull()
                    .toMap()
            )
        }

    /**
     * Trackings are cached per path and user, and maxAge plays the role of freshness in getData.
     */
    override suspend fun getPathTracking(pathId: Id<Path>, userId: Id<User>, maxAge: Duration): Either<PathTracking, Throwable> =
        getData(
            fromDao = { dao.getPathTracking(pathId, userId, it) },
            fromApi = { fetchPathTracking(pathId, userId) },
            store = { dao.storePathTracking(it) },
            freshness = maxAge,
        )

    /**
     * The three requests are started before any is awaited, so they run in parallel. combine joins
     * their results and builds the tracking. The home sessions list is used only to find the
     * session matching the tracking's sessionId.
     */
    private suspend fun fetchPathTracking(pathId: Id<Path>, userId: Id<User>): Either<PathTracking, Throwable> =
        coroutineScope {
            val tracking = async { api.getPathTracking(pathId.raw, userId.raw) }
            val accessibilities = async { api.getPathRequirementsAndSteps(pathId.raw, userId.raw) }
            val sessions = async { api.getHomePathSessions(pathId.raw) }
            combine(tracking.await(), accessibilities.await(), sessions.await()) { apiTracking, apiAccessibilities, apiSessions ->
                apiTracking.toModel(
                    accessibilities = apiAccessibilities,
                    assignedPathSessions = apiSessions.sessions,
                )
            }
        }

    /**
     * Session mapping needs the Path for its translation languages, so the Path is loaded first
     * with the same freshness (cache or API). If that load fails, the API branch fails and getData
     * falls back to any stored session list.
     */
    override suspend fun getHomePathSessions(pathId: Id<Path>, freshness: Duration): Either<List<PathSession>, Throwable> =
        getData(
            fromDao = { dao.getHomePathSessions(pathId, it) },
            fromApi = {
                getPath(pathId, freshness).flatMap { path ->
                    api.getHomePathSessions(pathId.raw).map { it.toModel(path) }
                }
            },
            store = { dao.storeHomePathSessions(pathId, it) },
            freshness = freshness,
        )

    /**
     * From here on, every call goes straight to PathApi. None of them reads or writes the local
     * store, so stored trackings and sessions are left as they were after enrolling, withdrawing
     * or changing language.
     */
    override suspend fun getBestLangByPathId(pathId: Id<Path>): Either<String, Throwable> =
        api.getBestPathLang(pathId.raw)

    override suspend fun getCoursesLatestAttempt(pathId: Id<Path>): Either<Map<String, String>, Throwable> =
        api.getCoursesLatestAttempt(pathId.raw)

    override suspend fun selfEnroll(sessionId: Id<PathSession>, lang: String): Either<Unit, Throwable> =
        api.selfEnroll(sessionId.raw, lang)

    override suspend fun requestEnroll(sessionId: Id<PathSession>): Either<Unit, Throwable> =
        api.requestEnroll(sessionId.raw)

    override suspend fun cancelRequestEnroll(sessionId: Id<PathSession>): Either<Unit, Throwable> =
        api.cancelRequestEnroll(sessionId.raw)

    override suspend fun withdraw(sessionId: Id<PathSession>): Either<Unit, Throwable> =
        api.withdraw(sessionId.raw)

    override suspend fun updateLanguage(sessionId: Id<PathSession>, lang: String): Either<Unit, Throwable> =
        api.updateLanguage(sessionId.raw, lang)

    /**
     * A stored copy fresh enough wins; else the API answer is stored and returned; else any stored
     * copy, whatever its age; else the API failure.
     */
    private suspend fun <T> getData(
        fromDao: suspend (Duration) -> Either<T, Throwable>,
        fromApi: suspend () -> Either<T, Throwable>,
        store: suspend (T) -> Either<Unit, Throwable>,
        freshness: Duration,
    ): Either<T, Throwable> {
        // The DAO result is an Either.First only when a stored copy is no older than freshness.
        // Anything else means the API is tried.
        val cached = fromDao(freshness)
        if (cached is Either.First) return cached
        return when (val fresh = fromApi()) {
            is Either.First -> {
                // The Either returned by store is ignored, so a failed write still returns the API
                // value, and the next read goes to the API again.
                store(fresh.value)
                fresh
            }
            is Either.Second -> fromDao(Duration.INFINITE).takeIf { it is Either.First } ?: fresh
        }
    }
}
