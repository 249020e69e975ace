/*
 * Converts course API models into domain models and implements the course repository over a
 * network API, a local DAO and the current content language. Courses, stats and offline
 * eligibility are read from the store under the caller's freshness first, then fetched and stored
 * on success. Only getCourse falls back to a stored copy of any age and language when the network
 * fails. Titles, import job status, visibility and best language always go straight to the
 * network. getCourses fetches in concurrent batches, and getDownloadableCourseIds checks every
 * course at the same time.
 */
package com.m360.mobile.course.data

import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElementSummary
import com.m360.mobile.course.core.entity.CourseStats
import com.m360.mobile.course.core.entity.CourseTitle
import com.m360.mobile.course.core.entity.ImportJob
import com.m360.mobile.course.data.api.ApiCourse
import com.m360.mobile.course.data.api.ApiCourseExternalContent
import com.m360.mobile.course.data.api.ApiCourseName
import com.m360.mobile.course.data.api.ApiCourseStats
import com.m360.mobile.course.data.api.ApiCourseIds
import com.m360.mobile.course.data.api.ApiImportJob
import com.m360.mobile.course.data.api.CourseApi
import com.m360.mobile.course.data.api.toCourseElementType
import com.m360.mobile.course.data.database.CourseDao
import com.m360.mobile.training.core.entity.TrainingDuration
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.combine
import com.m360.mobile.util.flatMap
import com.m360.mobile.util.map
import com.m360.mobile.util.onSuccess
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String
import com.m360.mobile.util.getOrNull
import com.m360.mobile.util.reportFailure
import com.m360.mobile.util.toId
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Batch size used by getCourses: 25 distinct ids give batches of 10, 10 and 5, run one after
 * another.
 */
private const val GET_COURSE_BATCH_SIZE = 10

private fun ApiCourseStats.toModel() = CourseStats(success, views, medianTime)

private fun ApiCourseName.toModel() = CourseTitle(Id(_id), name)

/**
 * A missing description becomes "", and a missing defaultLang becomes the current content
 * language. For SCORM or standard learning content, mobile-friendliness is mobileFriendly or
 * false; any other course counts as mobile-friendly. languages is sourceLang followed by the
 * published translations only: source "en" with "fr" published and "de" unpublished gives ["en",
 * "fr"]. syncedAt is the moment of conversion, not a server time.
 */
internal fun ApiCourse.toModel(
    currentContentLanguage: String,
): Course =
    Course(
        id = Id(_id),
        companyId = company._id.toId(),
        authorId = author?.toId(),
        name = name,
        description = description ?: "",
        mainMediaId = mainMedia,
        elements = elements.mapNotNull(ApiCourse.ElementSummary::toModel),
        externalContent = externalContent?.toModel(),
        isScorm = scorm != null,
        isScormMobileFriendly = if (scorm != null || type == ApiCourse.Type.standardLearningContent) mobileFriendly
            ?: false else true,
        duration = courseDuration?.let { TrainingDuration(it, TrainingDuration.Unit.MINUTE) },
        skills = skills.orEmpty().map(ApiCourse.Skill::toModel),
        offlinedAt = offlinedAt?.let { Timestamp.fromIso8601String(it) },
        isSocialEnabled = !socialDiscussionDisabled,
        currentLanguage = getCurrentLanguage(currentContentLanguage),
        defaultLanguage = defaultLang ?: currentContentLanguage,
        languages = listOfNotNull(sourceLang) + translationsLangs.orEmpty()
            .filter { it.published }
            .map { it.lang },
        syncedAt = Timestamp.now(),
        type = type?.mapToType()
    )

/**
 * The mobile launch URL wins whenever it is non-null.
 */
internal fun ApiCourseExternalContent.toModel() = Course.ExternalContent(
    externalPlatform = externalPlatform,
    launchUrl = mobileLaunchUrl ?: launchUrl,
)

private fun ApiCourse.ElementSummary.toModel(): CourseElementSummary? {
    // Elements of an unknown type are reported and skipped
    val outcome: Either<CourseElementSummary, Throwable> = try {
        Success(
            CourseElementSummary(
                id = _id.toId(),
                type = collection.toCourseElementType(),
                name = name,
            )
        )
    } catch (e: Throwable) {
        Failure(e)
    }
    // A failed conversion becomes null here, and that null makes mapNotNull in ApiCourse.toModel
    // drop the element.
    return outcome.reportFailure().getOrNull()
}

private fun ApiCourse.Skill.toModel() =
    Course.Skill(_id)

/**
 * Keeps the preferred language when it is the default, the source or a published translation, and
 * otherwise returns defaultLang or "". For example, preferred "fr", default "en" and an
 * unpublished "fr" translation give "en". Unlike defaultLanguage in toModel, this falls back to ""
 * rather than to the preferred language.
 */
private fun ApiCourse.getCurrentLanguage(
    preferredLanguage: String,
) = when {
    this.defaultLang == preferredLanguage ||
        this.sourceLang == preferredLanguage
    -> preferredLanguage
    (this.translationsLangs.orEmpty().any { it.published && it.lang == preferredLanguage }) ->
        preferredLanguage

    else -> this.defaultLang.orEmpty()
}

private fun ApiCourse.Type.mapToType() = when(this) {
    ApiCourse.Type.external -> Course.Type.External
    ApiCourse.Type.internal -> Course.Type.Internal
    ApiCourse.Type.scorm -> Course.Type.Scorm
    ApiCourse.Type.standardLearningContent -> Course.Type.StandardLearningContent
}

internal fun ApiImportJob.mapToImportJob(): ImportJob =
    ImportJob(status = this.status?.mapToStatus())

/**
 * A null status maps to a null status rather than failing.
 */
private fun ApiImportJob.Status?.mapToStatus(): ImportJob.Status? = when(this) {
    ApiImportJob.Status.COMPLETE -> ImportJob.Status.Complete
    ApiImportJob.Status.ERROR -> ImportJob.Status.Error
    ApiImportJob.Status.RUNNING -> ImportJob.Status.Running
    ApiImportJob.Status.TIMEOUT -> ImportJob.Status.Timeout
    null -> null
}

/**
 * Courses from the network, kept in the local store in the current content language. When the
 * network fails, a stored copy of any age (and language, for courses) is the fallback.
 */
internal class CachedCourseRepository(
    private val networkSource: CourseApi,
    private val localSource: CourseDao,
    private val localeRepository: LocaleRepository,
) : CourseRepository {

    /**
     * An empty id list returns an empty map. A failure in any batch returns that failure and
     * discards courses gathered from earlier batches.
     */
    override suspend fun getCourses(
        courseIds: List<Id<Course>>,
        freshness: Duration,
    ): Either<Map<Id<Course>, Course>, Throwable> {
        // At most GET_COURSE_BATCH_SIZE courses are fetched at the same time.
        val courses = mutableMapOf<Id<Course>, Course>()
        // distinct() keeps a repeated id from being fetched twice in the same batch.
        courseIds.distinct().chunked(GET_COURSE_BATCH_SIZE).forEach { batch ->
            val outcomes = coroutineScope {
                // coroutineScope waits for every fetch in the batch, so the next batch starts only
                // after this one finishes.
                batch.map { courseId -> async { courseId to getCourse(courseId, freshness) } }.awaitAll()
            }
            when (val batchCourses = outcomes.toMap().combine()) {
                is Either.First -> courses.putAll(batchCourses.value)
                is Either.Second -> return Failure(batchCourses.value)
            }
        }
        return Success(courses)
    }

    override suspend fun getCourse(courseId: Id<Course>, freshness: Duration): Either<Course, Throwable> {
        // The language is read once, so the cache lookup, the conversion and the fallback all use
        // the same language.
        val language = localeRepository.currentContentLanguage
        // A store error and a stale or other-language copy are all treated as a miss through
        // getOrNull.
        localSource.getCourse(courseId, language, ignoreLang = false, freshness = freshness)
            .getOrNull()
            ?.let { return Success(it) }
        // On network failure any stored copy is returned; when there is none, the network error is
        // returned rather than the store's.
        return when (val fetched = networkSource.getCourse(courseId).map { it.toModel(language) }) {
            is Either.First -> {
                localSource.storeCourse(fetched.value)
                fetched
            }
            is Either.Second -> localSource.getCourse(courseId, language, ignoreLang = true, freshness = Duration.INFINITE)
                .getOrNull()
                ?.let { Success(it) }
                ?: fetched
        }
    }

    /**
     * The DAO result is returned directly, in any language and of any age.
     */
    override suspend fun getCachedCourse(courseId: Id<Course>): Either<Course?, Throwable> =
        localSource.getCourse(
            courseId,
            localeRepository.currentContentLanguage,
            ignoreLang = true,
            freshness = Duration.INFINITE,
        )

    /**
     * The map is keyed by the ids in the response values, so a requested id missing from the
     * response is simply absent.
     */
    override suspend fun getCourseTitles(courseIds: List<Id<Course>>): Either<Map<Id<Course>, String>, Throwable> =
        networkSource.getCourseTitles(ApiCourseIds(courseIds.map { it.raw }))
            .map { titles -> titles.values.map { it.toModel() }.associate { it.id to it.name } }

    override suspend fun getCourseStats(courseId: Id<Course>, freshness: Duration): Either<CourseStats, Throwable> {
        // Stats are cached per course; a store error counts as a miss, and only a successful fetch
        // is stored.
        localSource.getCourseStats(courseId, freshness).getOrNull()?.let { return Success(it) }
        return networkSource.getCourseStats(courseId)
            .map { it.toModel() }
            .onSuccess { localSource.storeCourseStats(courseId, it) }
    }

    override suspend fun getImportJobStatus(courseId: Id<Course>, language: String): Either<ImportJob, Throwable> =
        networkSource.getImportJobStatus(courseId, language).map { it.mapToImportJob() }

    override suspend fun getCourseVisibility(courseId: Id<Course>): Either<Boolean, Throwable> =
        networkSource.getCourseVisibility(courseId).map { it.isVisible }

    override suspend fun checkCourseCanBeOffline(
        courseId: Id<Course>,
        language: String,
        freshness: Duration,
    ): Either<Boolean, Throwable> {
        // The answer is cached per course and language, and only a successful network answer is
        // stored.
        localSource.checkCourseCanBeOffline(courseId, language, freshness).getOrNull()?.let { return Success(it) }
        return networkSource.checkCourseCanBeOffline(courseId, language)
            .map { it.canBeOffline }
            .onSuccess { localSource.storeCourseCanBeOffline(courseId, language, it) }
    }

    override suspend fun getCourseBestLang(
        courseId: Id<Course>,
        attemptId: String?,
        preferredLang: String,
    ): Either<String, Throwable> = networkSource.getBestCourseLang(courseId, attemptId, preferredLang)

    /**
     * Every check starts at once with a fixed one-day freshness. The fold keeps request order: for
     * [a, b, c] answering true, false, true the result is [a, c]. Once a check fails, flatMap
     * keeps that first failure for the rest of the fold.
     */
    override suspend fun getDownloadableCourseIds(
        courseIds: List<Id<Course>>,
        language: String,
    ): Either<List<Id<Course>>, Throwable> = coroutineScope {
        courseIds
            .map { courseId -> async { courseId to checkCourseCanBeOffline(courseId, language, 1.toDuration(DurationUnit.DAYS)) } }
            .awaitAll()
            .fold(Success(emptyList<Id<Course>>())) { acc, (courseId, canBeOffline) ->
                acc.flatMap { ids -> canBeOffline.map { if (it) ids + courseId else ids } }
            }
    }
}
