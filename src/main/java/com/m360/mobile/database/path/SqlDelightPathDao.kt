/*
 * Caches paths, per-learner path tracking and a path's home sessions in SQLDelight tables, each
 * with its child rows (translations, steps, step trackings, requirements, session translations).
 * Every public read and write switches to Dispatchers.IO and turns any thrown Throwable into a
 * Failure instead of letting it escape. Reads load the child rows first and then the parent row,
 * and return Success only when the parent's syncedAt passes isFreshEnough for the caller's
 * freshness. A stale parent yields Failure(NoSuchElementException). Writes insert the parent row
 * first and then its children.
 */
package com.m360.mobile.database.path

import com.m360.mobile.database.M360Database
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.path.core.entity.PathTracking
import com.m360.mobile.path.data.database.PathDao
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.Translations
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.extensions.isFreshEnough
import kotlinx.coroutines.withContext
import kotlin.time.Duration

/**
 * Implements PathDao over one M360Database, so all the query groups below act on the same
 * database.
 */
public class SqlDelightPathDao(database: M360Database) : PathDao {
    /**
     * Each field is a generated query group for one table: paths, their translations and steps,
     * tracking, step tracking, sessions, session translations and requirements.
     */
    private val queries = database.pathQueries
    private val translationQueries = database.pathTranslationQueries
    private val stepQueries = database.pathStepQueries
    private val trackingQueries = database.pathTrackingQueries
    private val stepTrackingQueries = database.pathStepTrackingQueries
    private val sessionQueries = database.pathSessionQueries
    private val sessionTranslationQueries = database.pathSessionTranslationQueries
    private val requirementQueries = database.pathRequirementQueries

    /**
     * Steps are keyed by their id before toModel, so the path model is built from the translation
     * list plus an id-to-step map.
     */
    override suspend fun getPath(pathId: Id<Path>, freshness: Duration) = withContext(Dispatchers.IO) {
        try {
            val translations = translationQueries.get(pathId.raw).executeAsList()
            val steps = stepQueries.get(pathId.raw).executeAsList().associateBy { it.id }
            // executeAsOne throws when there is not exactly one path row, so an uncached path ends
            // in the catch below rather than in the NoSuchElementException branch.
            queries.get(pathId.raw).executeAsOne()
                .takeIf { it.syncedAt.isFreshEnough(freshness) }
                ?.let { it.toModel(translations, steps) }
                ?.let { Success(it) }
                ?: Failure(NoSuchElementException())
        } catch (exception: Throwable) {
            // Catches Throwable, which includes coroutine cancellation raised inside withContext,
            // and reports it as Failure like any query error.
            Failure(exception)
        }
    }

    /**
     * The parent row keeps only the ordered step ids; the full step rows are written by
     * storePathSteps under the same path id.
     */
    override suspend fun storePath(path: Path) = withContext(Dispatchers.IO) {
        try {
            // A missing duration stores null in both durationValue and durationUnit; otherwise the
            // value is kept as a Double and the unit as its enum name.
            queries.insert(
                DbPath(
                    id = path.id.raw,
                    companyId = path.companyId.raw,
                    authorId = path.authorId.raw,
                    libraryImage = path.libraryImage,
                    durationValue = path.duration?.value?.toDouble(),
                    durationUnit = path.duration?.unit?.name,
                    certificateOutlineId = path.certificateOutlineId?.raw,
                    defaultLang = path.translations.defaultLang,
                    sourceLang = path.translations.sourceLang,
                    syncedAt = path.syncedAt.milliseconds,
                    stepIds = path.steps.map { it.id },
                    mandatoryReplay = path.mandatoryReplay,
                )
            )
            // Translations are written after the path row and keyed by the path's raw id.
            storePathTranslations(path.id, path.translations)
            storePathSteps(path.id, path.steps)
            // Success is returned only after the path row, every translation and every step have
            // been inserted without throwing.
            Success(Unit)
        } catch (error: Throwable) {
            Failure(error)
        }
    }

    /**
     * Writes one translation row per entry of allTranslations, keyed by path id and locale.
     */
    private fun storePathTranslations(pathId: Id<Path>, translations: Translations<Path.Localized>) {
        translations.allTranslations.map { (locale, translation) ->
            translationQueries.insert(
                DbPathTranslation(
                    pathId = pathId.raw,
                    language = locale,
                    name = translation.name,
                    description = translation.description,
                )
            )
        }
    }

    /**
     * Flattens each step's nested options into columns. When options is null, every option-derived
     * column is null, and enums are stored by name.
     */
    private fun storePathSteps(pathId: Id<Path>, steps: List<Path.Step>) {
        steps.forEach { step ->
            stepQueries.insert(
                DbPathStep(
                    pathId = pathId.raw,
                    id = step.id,
                    type = step.type.name,
                    name = step.name,
                    description = step.description,
                    authorId = step.authorId?.raw,
                    isOptional = step.isOptional,
                    availabilityMode = step.options?.availability?.mode?.name,
                    availabilityRelativeDateValue = step.options?.availability?.relativeDate?.value?.toLong(),
                    availabilityRelativeDateUnit = step.options?.availability?.relativeDate?.unit?.name,
                    minScore = step.options?.minScore,
                    isAutoRegistrationEnabled = step.options?.isAutoRegistrationEnabled,
                    isSelfRegistrationEnabled = step.options?.selfRegistrationOptions?.enabled,
                    selfRegistrationDelayUnit = step.options?.selfRegistrationOptions?.delay?.unit?.name,
                    selfRegistrationDelayValue = step.options?.selfRegistrationOptions?.delay?.value?.toLong(),
                    dueDateValue = step.dueDate?.value?.toLong(),
                    dueDateUnit = step.dueDate?.unit?.name,
                    minTime = step.options?.minTime?.toLong(),
                    maxTime = step.options?.maxTime?.toLong(),
                )
            )
        }
    }

    /**
     * Step trackings are keyed by stepId and requirements by requirementId, and both are loaded
     * for the same path and user pair as the tracking row.
     */
    override suspend fun getPathTracking(pathId: Id<Path>, userId: Id<User>, freshness: Duration) = withContext(Dispatchers.IO) {
        try {
            val stepTrackings = stepTrackingQueries.get(pathId.raw, userId.raw).executeAsList().associateBy { it.stepId }
            val requirements = requirementQueries.get(pathId.raw, userId.raw).executeAsList().associateBy { it.requirementId }
            // As in getPath, a missing tracking row makes executeAsOne throw, while a stale row
            // gives NoSuchElementException.
            trackingQueries.get(pathId.raw, userId.raw).executeAsOne()
                .takeIf { it.syncedAt.isFreshEnough(freshness) }
                ?.let { it.toModel(stepTrackings, requirements) }
                ?.let { Success(it) }
                ?: Failure(NoSuchElementException())
        } catch (exception: Throwable) {
            Failure(exception)
        }
    }

    /**
     * pathId and learnerId are already raw strings on PathTracking, so they go to the queries
     * without unwrapping.
     */
    override suspend fun storePathTracking(pathTracking: PathTracking) = withContext(Dispatchers.IO) {
        try {
            // The tracking row lists its step ids and requirement ids in order; the detailed rows
            // follow in their own tables.
            trackingQueries.insert(
                DbPathTracking(
                    pathId = pathTracking.pathId,
                    sessionId = pathTracking.sessionId,
                    learnerId = pathTracking.learnerId,
                    status = pathTracking.status.name,
                    isEnrolled = pathTracking.isEnrolled,
                    isSelfEnrolled = pathTracking.isSelfEnrolled,
                    progress = pathTracking.progress.toLong(),
                    certificationUid = pathTracking.certificationUid,
                    syncedAt = pathTracking.syncedAt.milliseconds,
                    stepTrackingIds = pathTracking.stepTrackings.map { it.step.id },
                    requirementsIds = pathTracking.requirements.map { it.id },
                )
            )

            // Clears every step tracking row for this path and learner before inserting, so a step
            // that is no longer tracked does not survive in the cache.
            stepTrackingQueries.delete(pathTracking.pathId, pathTracking.learnerId)
            storeStepTrackings(pathTracking.pathId, pathTracking.learnerId, pathTracking.stepTrackings)

            // Same replace-all step for requirements: with an empty requirements list, the learner
            // ends up with no requirement rows for this path.
            requirementQueries.delete(pathTracking.pathId, pathTracking.learnerId)
            storeRequirements(pathTracking.pathId, pathTracking.learnerId, pathTracking.requirements)

            Success(Unit)
        } catch (error: Throwable) {
            Failure(error)
        }
    }

    /**
     * DbPathRequirement gets positional arguments, so their order must stay in step with the
     * generated constructor. A requirement without a result stores null.
     */
    private fun storeRequirements(pathId: String, learnerId: String, requirements: List<PathTracking.Requirement>) {
        requirements.forEach { requirement ->
            requirementQueries.insert(
                DbPathRequirement(
                    pathId,
                    learnerId,
                    requirement.id,
                    requirement.type.name,
                    requirement.result?.name,
                )
            )
        }
    }

    /**
     * Stores one row per step tracking. Step type, status, accessibility and result are kept as
     * enum names, and dates as epoch-style milliseconds.
     */
    private fun storeStepTrackings(pathId: String, learnerId: String, stepTrackings: List<PathTracking.StepTracking>) {
        stepTrackings.forEach { tracking ->
            stepTrackingQueries.insert(
                DbPathStepTracking(
                    pathId = pathId,
                    sessionId = tracking.step.sessionId,
                    learnerId = learnerId,
                    stepId = tracking.step.id,
                    stepType = tracking.step.type.name,
                    status = tracking.status.name,
                    progress = tracking.progress.toLong(),
                    score = tracking.score,
                    accessibility = tracking.accessibility.name,
                    accessibilityAvailableDate = (tracking.accessibility as? PathTracking.Accessibility.NotAvailable)?.availabilityDate?.milliseconds,
                    isOptional = tracking.step.isOptional,
                    minScore = tracking.step.minScore,
                    remainingAttempts = tracking.step.remainingAttempts?.toLong(),
                    result = tracking.result?.name,
                    startDate = tracking.startDate?.milliseconds,
                )
            )
        }
    }

    /**
     * Each cached session loads its translations with its own query, so n sessions cost n + 1
     * queries on a hit.
     */
    override suspend fun getHomePathSessions(pathId: Id<Path>, freshness: Duration) = withContext(Dispatchers.IO) {
        try {
            // Cached sessions are only used when there are some and all of them are still fresh
            sessionQueries.get(pathId.raw).executeAsList()
                .takeIf { it.isNotEmpty() && it.all { result -> result.syncedAt.isFreshEnough(freshness) } }
                ?.map { it.toModel(sessionTranslationQueries.get(it.id).executeAsList()) }
                ?.let { Success(it) }
                ?: Failure(NoSuchElementException())
        } catch (exception: Throwable) {
            Failure(exception)
        }
    }

    /**
     * Replaces the whole cached session list: all rows for pathId are deleted first. The inserts
     * then use each session's own pathId field rather than the argument.
     */
    override suspend fun storeHomePathSessions(pathId: Id<Path>, homePathSessions: List<PathSession>) = withContext(Dispatchers.IO) {
        try {
            sessionQueries.delete(pathId.raw)
            // An empty homePathSessions list leaves no session rows, and getHomePathSessions will
            // then report a miss.
            homePathSessions.forEach { sessionOverView ->
                sessionQueries.insert(
                    DbPathSession(
                        pathId = sessionOverView.pathId.raw,
                        id = sessionOverView.id.raw,
                        groupId = sessionOverView.groupId.raw,
                        runningStatus = sessionOverView.runningStatus.name,
                        startDate = sessionOverView.startDate.milliseconds,
                        endDate = sessionOverView.endDate?.milliseconds,
                        defaultLang = sessionOverView.translations.defaultLang,
                        sourceLang = sessionOverView.translations.sourceLang,
                        syncedAt = sessionOverView.syncedAt.milliseconds,
                        registrationRequest = sessionOverView.registrationRequest?.let { it.toStore() },
                        hasPendingRegistrationRequest = sessionOverView.hasPendingRegistrationRequest,
                        hasDeclinedRegistrationRequest = sessionOverView.hasDeclinedRegistrationRequest,
                        isEnrolled = sessionOverView.isEnrolled,
                        isInCatalog = sessionOverView.isInCatalog,
                        isMostRelevant = sessionOverView.isMostRelevant,
                        remainingSeats = sessionOverView.remainingSeats?.toLong(),
                        currentLang = sessionOverView.lang.orEmpty(),
                        isTokenBasedAccessible = sessionOverView.isTokenBasedAccessible,
                    )
                )
                // Session translations are written right after their session row and keyed by the
                // session's raw id.
                storePathSessionTranslations(sessionOverView.id, sessionOverView.translations)
            }
            // Success is returned only once every session and its translations have been inserted.
            Success(Unit)
        } catch (error: Throwable) {
            Failure(error)
        }
    }

    /**
     * Writes one title row per locale in allTranslations for the given session id.
     */
    private fun storePathSessionTranslations(pathSessionId: Id<PathSession>, translations: Translations<PathSession.Localized>) {
        translations.allTranslations.forEach { (locale, translation) ->
            sessionTranslationQueries.insert(
                DbPathSessionTranslation(
                    pathSessionId = pathSessionId.raw,
                    language = locale,
                    title = translation.title,
                )
            )
        }
    }
}
