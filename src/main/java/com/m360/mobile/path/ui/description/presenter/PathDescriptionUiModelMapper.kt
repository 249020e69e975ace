/*
 * Turns what was loaded for one path (the detailed path, the learner's tracking, an optional
 * session, the chosen language, availability and requirement data) into the path description
 * screen model. `map` builds four parts: the header, the requirements, the step cards and the
 * certificate. Course, path and program steps are first built by their own training mappers and
 * then passed through `decorate`, which adds tracking progress, options, the optional flag and the
 * lock state. Classroom steps go through `ClassroomMapper`, and assessment steps are built inline.
 * The top-level helpers format session periods, progress badges, step options and relative
 * durations for these builders.
 */
package com.m360.mobile.path.ui.description.presenter

import com.m360.mobile.certificate.ui.image.CertificateImageFactory
import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.ui.mapper.CourseToTrainingUiModelMapper
import com.m360.mobile.design.AssessmentUiModel
import com.m360.mobile.design.Colors
import com.m360.mobile.design.TrainingProgress
import com.m360.mobile.design.TrainingUiModel
import com.m360.mobile.offline.core.entity.DownloadState
import com.m360.mobile.path.core.entity.DetailedPath
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.path.core.entity.PathTracking
import com.m360.mobile.path.core.interactor.LoadDetailedPathInteractor
import com.m360.mobile.path.ui.PathToTrainingUiModelMapper
import com.m360.mobile.path.ui.description.PathDescriptionUiModel
import com.m360.mobile.path.ui.image.PathImageFactory
import com.m360.mobile.program.ui.ProgramToTrainingUiModelMapper
import com.m360.mobile.util.DurationTextMode
import com.m360.mobile.util.Id
import com.m360.mobile.util.TimeToTextMapper
import com.m360.mobile.util.toId
import com.m360.mobile.util.ui.Drawables
import com.m360.mobile.util.ui.Strings
import com.m360.mobile.util.ui.formatShortDate
import java.util.Locale
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The end date is optional, so two string templates exist: with an end date the text shows the
 * start and the end, otherwise it shows only the start.
 */
fun PathSession.mapPeriod(): String {
    val end = endDate
    return if (end != null) {
        Strings.format(
            "paths_sessionStartEnd",
            startDate.formatShortDate(),
            end.formatShortDate(),
        )
    } else {
        Strings.format(
            "paths_sessionStartOnly",
            startDate.formatShortDate(),
        )
    }
}

/**
 * A tracked result takes priority over numeric progress. With result Successful and progress 40,
 * the successful badge is returned. When the result is null or any other value, progress 40 gives
 * `Progress(percent = 40)` and a null progress gives null, so no badge is shown.
 */
internal fun mapTrainingProgress(
    result: PathTracking.StepTracking.Result?,
    progress: Int?,
): TrainingProgress? {
    return when (result) {
        PathTracking.StepTracking.Result.Successful -> TrainingProgress.Status(
            text = Strings.get("training_progress_successful"),
            accessibilityIdentifier = "training_progress_successful",
            icon = Drawables.getRes("ic_check_circle"),
            color = Colors.success,
        )

        PathTracking.StepTracking.Result.Unsuccessful -> TrainingProgress.Status(
            text = Strings.get("training_progress_unsuccessful"),
            accessibilityIdentifier = "training_progress_unsuccessful",
            icon = Drawables.getRes("ic_cross_circle"),
            color = Colors.onBackgroundSilver,
        )

        PathTracking.StepTracking.Result.Retake -> TrainingProgress.Status(
            text = Strings.get("training_progress_retake"),
            accessibilityIdentifier = "training_progress_retake",
            icon = null,
            color = Colors.onButtonTertiary,
        )

        else -> progress?.let { TrainingProgress.Progress(percent = it) }
    }
}

/**
 * Min and max times are counted in seconds: each is turned into a `Duration` and rendered as text,
 * and a null stays null.
 */
internal fun Path.Step.Options.mapUiModel(
    remainingAttempts: Int?,
): TrainingUiModel.Options = TrainingUiModel.Options(
    score = minScore?.toInt(),
    remainingAttempts = remainingAttempts,
    minTime = minTime?.let { TimeToTextMapper().getTimeString(it.toDuration(DurationUnit.SECONDS)) },
    maxTime = maxTime?.let { TimeToTextMapper().getTimeString(it.toDuration(DurationUnit.SECONDS)) },
)

/**
 * Weeks count as 7 days and months as a flat 30 days, so a value of 2 with unit Month becomes 60
 * days before it is rendered in Medium mode.
 */
internal fun Path.Step.RelativeDate.mapUiModel(): String {
    return TimeToTextMapper().getDurationText(
        duration = when (unit) {
            Path.Step.RelativeDate.Unit.Day -> value.toDuration(DurationUnit.DAYS)
            Path.Step.RelativeDate.Unit.Week -> (value * 7).toDuration(DurationUnit.DAYS)
            Path.Step.RelativeDate.Unit.Month -> (value * 30).toDuration(DurationUnit.DAYS)
        },
        mode = DurationTextMode.Medium,
    )
}

/**
 * Builds the path page from what [LoadDetailedPathInteractor] loaded.
 */
class PathDescriptionUiModelMapper internal constructor(
    private val pathImageFactory: PathImageFactory,
    private val pathToTrainingUiModelMapper: PathToTrainingUiModelMapper,
    private val courseToTrainingUiModelMapper: CourseToTrainingUiModelMapper,
    private val programToTrainingUiModelMapper: ProgramToTrainingUiModelMapper,
    private val certificateImageFactory: CertificateImageFactory,
) {

    /**
     * Steps whose backing entity can't be found or mapped yield null in `mapStep` and are dropped
     * by `mapNotNull`, so the step list can be shorter than `path.path.steps`.
     */
    fun map(
        path: DetailedPath,
        pathTracking: PathTracking,
        pathSession: PathSession?,
        pathLang: String,
        downloadState: DownloadState,
        sessionAvailability: LoadDetailedPathInteractor.Response.Success.Availability,
        hasSelfEnrolled: Boolean,
        isEnrollmentPluginEnabled: Boolean,
        requirementData: LoadDetailedPathInteractor.Response.Success.RequirementData,
        downloadableCourseIds: List<Id<Course>>,
    ): PathDescriptionUiModel = PathDescriptionUiModel.Content(
        header = mapHeader(
            path = path,
            pathTracking = pathTracking,
            pathSession = pathSession,
            pathLang = pathLang,
            // Nothing to download when none of the path's courses can be played offline.
            downloadState = if (downloadableCourseIds.isEmpty()) DownloadState.NOT_DOWNLOADABLE else downloadState,
            sessionAvailability = sessionAvailability,
            hasSelfEnrolled = hasSelfEnrolled,
            isEnrollmentPluginEnabled = isEnrollmentPluginEnabled,
        ),
        requirements = mapRequirements(pathTracking, requirementData),
        steps = path.path.steps.mapNotNull { mapStep(it, path, pathTracking, pathLang) },
        certificate = mapCertificate(path),
    )

    /**
     * The card of one classroom step, as the steps screen shows it; null when the path has no such
     * step.
     */
    fun mapClassroomStep(path: DetailedPath, pathTracking: PathTracking, stepId: String): Any? =
        path.path.steps
            .firstOrNull { it.type == Path.Step.Type.Classroom && it.id == stepId }
            ?.let { mapClassroom(it, path, pathTracking) }

    /**
     * Why a step can't be opened, for the message shown when the learner taps it.
     */
    fun getAccessibilityErrorText(accessibility: PathTracking.Accessibility): String? = when (accessibility) {
        // Null means the step opens normally and no lock message is shown. Each other case has its
        // own string, and only `NotAvailable` carries a date into the text.
        PathTracking.Accessibility.Accessible -> null
        PathTracking.Accessibility.Linearity -> Strings.get("path_step_locked_linearity")
        PathTracking.Accessibility.NoSession -> Strings.get("path_step_locked_no_session")
        PathTracking.Accessibility.NotEnrolled -> Strings.get("path_step_locked_not_enrolled")
        PathTracking.Accessibility.RequirementsNotMet -> Strings.get("path_step_locked_requirements")
        PathTracking.Accessibility.Unknown -> Strings.get("path_step_locked_unknown")
        is PathTracking.Accessibility.NotAvailable -> Strings.format(
            "path_step_locked_not_available",
            accessibility.availabilityDate.formatShortDate(),
        )
    }

    /**
     * Texts are taken from the translation for `pathLang`. The author name is empty when the
     * author id is not in `path.users`. Each available language is paired with its display name
     * for the picker, and the picker is shown only when there are at least two languages.
     */
    private fun mapHeader(
        path: DetailedPath,
        pathTracking: PathTracking,
        pathSession: PathSession?,
        pathLang: String,
        downloadState: DownloadState,
        sessionAvailability: LoadDetailedPathInteractor.Response.Success.Availability,
        hasSelfEnrolled: Boolean,
        isEnrollmentPluginEnabled: Boolean,
    ): PathDescriptionUiModel.Content.Header {
        val localized = path.path.translations[pathLang]
        val langs = path.path.translations.langs
        return PathDescriptionUiModel.Content.Header(
            name = localized.name,
            authorName = path.users[path.path.authorId]?.name.orEmpty(),
            image = pathImageFactory.getImage(path.path.id),
            iconImage = path.path.libraryImage?.let(pathImageFactory::getLibraryImage),
            descriptionOrRichText = localized.description,
            session = pathSession?.let { session ->
                val hasEnded = session.runningStatus == PathSession.Status.Ended
                // A session counts as ended only when its running status is `Ended`; any other
                // status leaves withdrawal possible.
                PathDescriptionUiModel.Content.Header.Session(
                    title = session.translations[pathLang].title.orEmpty(),
                    period = session.mapPeriod(),
                    hasEnded = hasEnded,
                    // Only a learner who enrolled themselves may leave, and only while the
                    // session runs.
                    canWithdraw = hasSelfEnrolled && pathTracking.isEnrolled && !hasEnded,
                )
            },
            action = mapAction(pathTracking, pathSession, sessionAvailability, isEnrollmentPluginEnabled),
            downloadState = downloadState,
            language = languageName(pathLang),
            translations = langs.map { languageName(it) to it },
            shouldShowTranslations = langs.size > 1,
        )
    }

    /**
     * The order of the branches decides the action. A pending registration request wins over
     * everything else. An enrolled learner gets `Next` only when a first available step exists,
     * and otherwise gets null without falling through to registration. A learner who isn't
     * enrolled gets `Register` for `Full` availability, `Register` with a token-required message
     * for `CreditRestricted`, the plugin request when that plugin is enabled, and otherwise no
     * action.
     */
    private fun mapAction(
        pathTracking: PathTracking,
        pathSession: PathSession?,
        sessionAvailability: LoadDetailedPathInteractor.Response.Success.Availability,
        isEnrollmentPluginEnabled: Boolean,
    ): PathDescriptionUiModel.Content.Header.Action? = when {
        pathSession?.hasPendingRegistrationRequest == true ->
            PathDescriptionUiModel.Content.Header.Action.WaitingForApproval

        pathTracking.isEnrolled ->
            pathTracking.firstAvailableStep?.let { PathDescriptionUiModel.Content.Header.Action.Next }

        sessionAvailability == LoadDetailedPathInteractor.Response.Success.Availability.Full ->
            PathDescriptionUiModel.Content.Header.Action.Register(disability = null)

        sessionAvailability == LoadDetailedPathInteractor.Response.Success.Availability.CreditRestricted ->
            PathDescriptionUiModel.Content.Header.Action.Register(disability = Strings.get("path_registration_token_required"))

        isEnrollmentPluginEnabled -> PathDescriptionUiModel.Content.Header.Action.RequestPluginEnrollment

        else -> null
    }

    /**
     * Only Course and Path requirements produce rows, and a requirement whose entity is missing
     * from `requirementData` is skipped. The badge comes from the result alone: progress is passed
     * as null, so a requirement with no result shows no badge.
     */
    private fun mapRequirements(
        pathTracking: PathTracking,
        requirementData: LoadDetailedPathInteractor.Response.Success.RequirementData,
    ): List<PathDescriptionUiModel.Content.Requirement> =
        pathTracking.requirements.mapNotNull { requirement ->
            val training = when (requirement.type) {
                Path.Step.Type.Course -> requirementData.courses[requirement.id.toId()]
                    ?.let { courseToTrainingUiModelMapper.map(it, requirementData.users) }

                Path.Step.Type.Path -> requirementData.paths[requirement.id.toId()]
                    ?.let { pathToTrainingUiModelMapper.map(it, requirementData.users) }

                else -> null
            }
            training?.let {
                PathDescriptionUiModel.Content.Requirement(
                    training = it.copy(progress = mapTrainingProgress(requirement.result, null)),
                )
            }
        }

    /**
     * Tracking is matched on both type and id, because different kinds of step can share an id.
     * When the backing entity is missing, the elvis `return null` drops the step. Classroom and
     * assessment branches return non-null values, so those steps are always kept.
     */
    private fun mapStep(
        step: Path.Step,
        path: DetailedPath,
        pathTracking: PathTracking,
        pathLang: String,
    ): PathDescriptionUiModel.Content.Step? {
        val stepTracking = pathTracking.stepTrackings.firstOrNull { it.step.type == step.type && it.step.id == step.id }
        val uiModel: Any = when (step.type) {
            Path.Step.Type.Course -> path.courses[step.id]
                ?.let { courseToTrainingUiModelMapper.map(it, path.users) }
                ?.decorate(step, stepTracking)

            Path.Step.Type.Path -> path.paths[step.id.toId()]
                ?.let { pathToTrainingUiModelMapper.map(it, path.users) }
                ?.decorate(step, stepTracking)

            // Program steps are found through the session id held in the tracking, not through the
            // step id. Without tracking, or without a matching program session, the step is
            // dropped.
            Path.Step.Type.ProgramTemplate -> stepTracking?.step?.sessionId
                ?.let { path.programSessions[it] }
                ?.let { programToTrainingUiModelMapper.map(it, path.users) }
                ?.decorate(step, stepTracking)

            Path.Step.Type.Classroom -> mapClassroom(step, path, pathTracking)

            Path.Step.Type.Assessment -> AssessmentUiModel(
                title = step.name,
                description = step.description,
                score = stepTracking?.score?.let { Strings.format("path_assessment_score", (it * 100).toInt()) },
                backgroundColor = Colors.path,
                icon = Drawables.getRes("ic_assessment"),
            )
        } ?: return null
        return PathDescriptionUiModel.Content.Step(
            uiModel = uiModel,
            lockedText = stepTracking?.accessibility?.let(::getAccessibilityErrorText),
        )
    }

    /**
     * A step with no tracking counts as locked, because a null accessibility is not equal to
     * `Accessible`. With no tracking, progress becomes null and the options are shown without
     * remaining attempts.
     */
    private fun TrainingUiModel.decorate(
        step: Path.Step,
        stepTracking: PathTracking.StepTracking?,
    ): TrainingUiModel = copy(
        progress = mapTrainingProgress(stepTracking?.result, stepTracking?.progress),
        options = step.options?.mapUiModel(stepTracking?.step?.remainingAttempts),
        isOptional = step.isOptional,
        isLocked = stepTracking?.accessibility != PathTracking.Accessibility.Accessible,
    )

    /**
     * The slot shown is the one the learner is in, else the first one offered.
     */
    private fun mapClassroom(step: Path.Step, path: DetailedPath, pathTracking: PathTracking): Any {
        // An id with no slots gives an empty list, so the slot passed on can be null.
        val slots = path.classroomSlots[step.id].orEmpty()
        val slot = slots.firstOrNull { it.status != ClassroomSlot.Status.NotRegistered } ?: slots.firstOrNull()
        // Without tracking the classroom is disabled, which matches how `decorate` locks untracked
        // steps.
        val stepTracking = pathTracking.stepTrackings.firstOrNull { it.step.type == step.type && it.step.id == step.id }
        return ClassroomMapper.mapClassroom(
            path = path.path,
            classroomSlot = slot,
            classroomId = step.id,
            classroomName = step.name,
            classroomDescription = step.description,
            pathTracking = pathTracking,
            pathImageFactory = pathImageFactory,
            isOptional = step.isOptional,
            isEnabled = stepTracking?.accessibility == PathTracking.Accessibility.Accessible,
            options = step.options,
        )
    }

    /**
     * No certificate section appears when the path has no certificate outline. The certificate
     * counts as completed once a certification exists, and its image is shown only when the
     * outline has one.
     */
    private fun mapCertificate(path: DetailedPath): PathDescriptionUiModel.Content.Certificate? =
        path.certificateOutline?.let { outline ->
            PathDescriptionUiModel.Content.Certificate(
                title = outline.name,
                image = outline.image?.let { certificateImageFactory.getImage(it.toId(), path.companyId) },
                isCompleted = path.certification != null,
            )
        }

    /**
     * Underscores become hyphens so that codes such as "fr_FR" parse as language tags. The
     * language is named in its own locale and capitalised under that locale's rules, so "fr_FR"
     * gives "Français". A code with no known display name is shown as given.
     */
    private fun languageName(lang: String): String =
        Locale.forLanguageTag(lang.replace('_', '-')).let { locale ->
            locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }.ifEmpty { lang }
        }
}
