/*
 * Converts stored path, path session and tracking rows into domain models, and turns
 * registration-request values back into stored strings. Each public toModel takes a parent row
 * plus its child rows (translations, steps, step trackings, requirements). The parent's ordered id
 * list sets which children appear and in what order. Nested nullable objects are built only when
 * every column they need is present. Enum columns go through valueOf, so an unknown stored name
 * throws IllegalArgumentException, while accessibility and registration-request strings fall back
 * to defaults instead.
 */
package com.m360.mobile.database.path

import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.path.core.entity.PathTracking
import com.m360.mobile.training.core.entity.TrainingDuration
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.Translations
import com.m360.mobile.util.toId

/**
 * Steps follow the order of stepIds, not of the map, and an id with no matching row is dropped
 * silently; for example, stepIds [a, b, c] with rows only for a and c yields steps a then c.
 */
internal fun DbPath.toModel(
    translations: List<DbPathTranslation>,
    steps: Map<String, DbPathStep>,
): Path = Path(
    id = id.toId(),
    companyId = companyId.toId(),
    authorId = authorId.toId(),
    libraryImage = libraryImage,
    steps = stepIds.mapNotNull { stepId ->
        steps[stepId]?.toModel()
    },
    duration = mapDuration(),
    mandatoryReplay = mandatoryReplay,
    certificateOutlineId = certificateOutlineId?.toId(),
    translations = mapTranslations(translations),
    syncedAt = Timestamp(syncedAt),
)

/**
 * The properties are copied to locals so the null checks smart-cast; a value stored without its
 * unit (or the reverse) gives no duration rather than a partial one.
 */
private fun DbPath.mapDuration(): TrainingDuration? {
    val durationValue = durationValue
    val durationUnit = durationUnit

    return if (durationValue != null && durationUnit != null) {
        TrainingDuration(
            value = durationValue.toFloat(),
            unit = TrainingDuration.Unit.valueOf(durationUnit)
        )
    } else {
        null
    }
}

// The source language translation is mandatory; all others are kept apart from it.
private fun DbPath.mapTranslations(
    dbTranslations: List<DbPathTranslation>,
): Translations<Path.Localized> = Translations(
    defaultLang = defaultLang,
    sourceLang = sourceLang,
    sourceTranslation = dbTranslations
        .associate { it.language to it.toModel() }[this.sourceLang]!!,
    otherTranslations = dbTranslations
        .filter { it.language != sourceLang }
        .associate { it.language to it.toModel() },
)

private fun DbPathTranslation.toModel() = Path.Localized(
    name = name,
    description = description
)

/**
 * An unrecognised step type name makes valueOf throw, which fails the whole path conversion.
 */
private fun DbPathStep.toModel() = Path.Step(
    type = Path.Step.Type.valueOf(type),
    id = id,
    name = name,
    description = description,
    authorId = authorId?.toId(),
    isOptional = isOptional,
    options = mapOptions(),
    dueDate = mapDueDate()
)

/**
 * isAutoRegistrationEnabled acts as the marker for the whole options group: when it is null,
 * minScore, min/max time and the other option columns are discarded even if they hold values.
 */
private fun DbPathStep.mapOptions(): Path.Step.Options? =
    if (isAutoRegistrationEnabled != null) {
        Path.Step.Options(
            availability = mapAvailability(),
            minScore = minScore,
            isAutoRegistrationEnabled = isAutoRegistrationEnabled,
            selfRegistrationOptions = mapSelfRegistrationOptions(),
            minTime = minTime?.toInt(),
            maxTime = maxTime?.toInt()
        )
    } else {
        null
    }

/**
 * Availability needs both a mode and a complete relative date; a mode with a missing date value or
 * unit yields null availability.
 */
private fun DbPathStep.mapAvailability(): Path.Step.Options.Availability? {
    val availabilityMode = availabilityMode

    return if (availabilityMode != null) {
        mapAvailabilityRelativeDate()?.let {
            Path.Step.Options.Availability(
                mode = Path.Step.Options.Availability.Mode.valueOf(availabilityMode),
                relativeDate = it
            )
        }
    } else {
        null
    }
}

/**
 * Value and unit must both be present, same as for the duration and due date.
 */
private fun DbPathStep.mapAvailabilityRelativeDate(): Path.Step.RelativeDate? {
    val availabilityRelativeDateValue = availabilityRelativeDateValue
    val availabilityRelativeDateUnit = availabilityRelativeDateUnit

    return if (availabilityRelativeDateValue != null && availabilityRelativeDateUnit != null) {
        Path.Step.RelativeDate(
            value = availabilityRelativeDateValue.toInt(),
            unit = Path.Step.RelativeDate.Unit.valueOf(availabilityRelativeDateUnit)
        )
    } else {
        null
    }
}

/**
 * isSelfRegistrationEnabled marks presence of this group; the delay inside may still be null when
 * its value or unit column is empty.
 */
private fun DbPathStep.mapSelfRegistrationOptions(): Path.Step.Options.SelfRegistrationOptions? =
    if (isSelfRegistrationEnabled != null) {
        Path.Step.Options.SelfRegistrationOptions(
            enabled = isSelfRegistrationEnabled,
            delay = mapSelfRegistrationDelay()
        )
    } else {
        null
    }

private fun DbPathStep.mapSelfRegistrationDelay(): Path.Step.RelativeDate? {
    val selfRegistrationDelayValue = selfRegistrationDelayValue
    val selfRegistrationDelayUnit = selfRegistrationDelayUnit

    return if (selfRegistrationDelayValue != null && selfRegistrationDelayUnit != null) {
        Path.Step.RelativeDate(
            value = selfRegistrationDelayValue.toInt(),
            unit = Path.Step.RelativeDate.Unit.valueOf(selfRegistrationDelayUnit)
        )
    } else {
        null
    }
}

/**
 * Relative due date; for example, a value of 3 with a unit name stored in the row becomes
 * RelativeDate(3, that unit), and a null in either column gives no due date.
 */
private fun DbPathStep.mapDueDate(): Path.Step.RelativeDate? {
    val dueDateValue = dueDateValue
    val dueDateUnit = dueDateUnit

    return if (dueDateValue != null && dueDateUnit != null) {
        Path.Step.RelativeDate(
            value = dueDateValue.toInt(),
            unit = Path.Step.RelativeDate.Unit.valueOf(dueDateUnit)
        )
    } else {
        null
    }
}

/**
 * endDate and remainingSeats stay null when not stored, and an unrecognised registration request
 * becomes null rather than throwing.
 */
internal fun DbPathSession.toModel(
    dbTranslations: List<DbPathSessionTranslation>,
): PathSession = PathSession(
    id = id.toId(),
    groupId = groupId.toId(),
    pathId = pathId.toId(),
    runningStatus = PathSession.Status.valueOf(runningStatus),
    startDate = Timestamp(startDate),
    endDate = endDate?.let { Timestamp(it) },
    lang = currentLang,
    translations = mapTranslations(dbTranslations),
    syncedAt = Timestamp(syncedAt),
    registrationRequest = mapRegistrationRequest(),
    hasPendingRegistrationRequest = hasPendingRegistrationRequest,
    hasDeclinedRegistrationRequest = hasDeclinedRegistrationRequest,
    isTokenBasedAccessible = isTokenBasedAccessible,
    isEnrolled = isEnrolled,
    isInCatalog = isInCatalog,
    isMostRelevant = isMostRelevant,
    remainingSeats = remainingSeats?.toInt()
)

/**
 * The row for sourceLang must be among the translations, otherwise the !! throws a
 * NullPointerException; other languages are keyed by language, so if two rows share a language the
 * later one wins.
 */
private fun DbPathSession.mapTranslations(
    dbTranslations: List<DbPathSessionTranslation>,
): Translations<PathSession.Localized> =
    Translations(
        defaultLang = defaultLang,
        sourceLang = sourceLang,
        sourceTranslation = dbTranslations
            .associate { it.language to it.toModel() }[this.sourceLang]!!,
        otherTranslations = dbTranslations
            .filter { it.language != sourceLang }
            .associate { it.language to it.toModel() },
    )

private fun DbPathSessionTranslation.toModel() = PathSession.Localized(
    title = title
)

/**
 * As with path steps, step trackings and requirements follow the stored id lists, and ids without
 * a matching row are left out.
 */
internal fun DbPathTracking.toModel(
    stepTrackings: Map<String, DbPathStepTracking>,
    requirements: Map<String, DbPathRequirement>
) = PathTracking(
    pathId = pathId,
    sessionId = sessionId,
    learnerId = learnerId,
    status = PathTracking.Status.valueOf(status),
    isEnrolled = isEnrolled,
    isSelfEnrolled = isSelfEnrolled,
    progress = progress.toInt(),
    stepTrackings = stepTrackingIds.mapNotNull { stepTrackingId ->
        stepTrackings[stepTrackingId]?.toModel()
    },
    certificationUid = certificationUid,
    requirements = requirementsIds.mapNotNull { requirementId ->
        requirements[requirementId]?.toModel()
    },
    syncedAt = Timestamp(syncedAt)
)

/**
 * The requirement result is optional, and its type reuses the path step type enum, so both names
 * must match those enums exactly.
 */
private fun DbPathRequirement.toModel() = PathTracking.Requirement(
    id = requirementId,
    result = result?.let { PathTracking.StepTracking.Result.valueOf(it) },
    type = Path.Step.Type.valueOf(requirementType)
)

private fun DbPathStepTracking.toModel() = PathTracking.StepTracking(
    step = PathTracking.Step(
        type = Path.Step.Type.valueOf(stepType),
        id = stepId,
        sessionId = sessionId,
        isOptional = isOptional,
        minScore = minScore,
        remainingAttempts = remainingAttempts?.toInt()
    ),
    status = PathTracking.Status.valueOf(status),
    progress = progress.toInt(),
    score = score,
    result = result?.let { PathTracking.StepTracking.Result.valueOf(it) },
    accessibility = mapAccessibility(),
    startDate = startDate?.let { Timestamp(it) }
)

/**
 * Unlike the enum columns, this mapping never throws: any string not listed, including a null
 * column, becomes Unknown.
 */
private fun DbPathStepTracking.mapAccessibility(): PathTracking.Accessibility =
    when (accessibility) {
        "NotAvailable" -> {
            // NotAvailable is only meaningful with a date, so a missing date downgrades it to
            // Unknown instead of inventing one.
            if (accessibilityAvailableDate != null) {
                PathTracking.Accessibility.NotAvailable(
                    availabilityDate = Timestamp(accessibilityAvailableDate)
                )
            } else {
                PathTracking.Accessibility.Unknown
            }
        }
        "NotEnrolled" -> PathTracking.Accessibility.NotEnrolled
        "Linearity" -> PathTracking.Accessibility.Linearity
        "NoSession" -> PathTracking.Accessibility.NoSession
        "RequirementsNotMet" -> PathTracking.Accessibility.RequirementsNotMet
        "Accessible" -> PathTracking.Accessibility.Accessible
        "Unknown" -> PathTracking.Accessibility.Unknown
        else -> PathTracking.Accessibility.Unknown
    }

/**
 * A null or unrecognised value maps to null, which is distinct from the explicit Disabled setting.
 */
private fun DbPathSession.mapRegistrationRequest(): PathSession.RegistrationRequest? =
    when (this.registrationRequest) {
        "Managers" -> PathSession.RegistrationRequest.Managers
        "Disabled" -> PathSession.RegistrationRequest.Disabled
        "AdminsAndManagers" -> PathSession.RegistrationRequest.AdminsAndManagers
        "Instructors" -> PathSession.RegistrationRequest.Instructors
        else -> null
    }

/**
 * Inverse of mapRegistrationRequest: each string here is one that function parses back to the same
 * value. The when has no else branch, so adding a new RegistrationRequest value stops compilation
 * until it gets a stored name, and that name must also be added to the reader.
 */
internal fun PathSession.RegistrationRequest.toStore(): String =
    when (this) {
        PathSession.RegistrationRequest.AdminsAndManagers -> "AdminsAndManagers"
        PathSession.RegistrationRequest.Disabled -> "Disabled"
        PathSession.RegistrationRequest.Instructors -> "Instructors"
        PathSession.RegistrationRequest.Managers -> "Managers"
    }
