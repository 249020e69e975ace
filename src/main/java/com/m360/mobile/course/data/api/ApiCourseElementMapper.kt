/*
 * Converts API course payloads (sheets, questions and polls) into CourseElement domain models.
 * ApiQuestion.toModel and ApiPoll.toModel dispatch on the qtype string to one mapper per kind and
 * throw IllegalArgumentException for any unmatched type. The question and poll mappers replace a
 * null name with an empty string and null lists with empty lists. Every mapper stamps createdAt
 * with Timestamp.now(), so it records when the mapping ran, not any time from the server.
 */
package com.m360.mobile.course.data.api

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String
import com.m360.mobile.util.toId

/**
 * Throws instead of returning null, so callers that cannot be sure of the input should check it
 * with isCourseElementType first.
 */
fun String.toCourseElementType(): CourseElement.Type =
    CourseElement.Type.init(this)
        ?: throw IllegalArgumentException("Cannot convert $this to a CourseElement type")

/**
 * Uses the same lookup as toCourseElementType, so true here means that conversion will not throw.
 */
fun String.isCourseElementType(): Boolean =
    CourseElement.Type.init(this) != null

/**
 * Unlike the question mappers, it passes title straight through, with no empty-string fallback.
 */
fun ApiSheet.toModel(): CourseElement.Sheet =
    CourseElement.Sheet(
        id = Id(_id),
        title = name,
        htmlBody = body,
        linkedMediaId = media?.toId(),
        createdForCourseId = createdFor,
        createdAt = Timestamp.now(),
        isDownloadable = downloadable,
    )

/**
 * Each branch compares qtype against a raw QuestionType string; a value matching none of them,
 * including an unknown future type, throws.
 */
fun ApiQuestion.toModel(): CourseElement.Question =
    when (qtype) {
        CourseElement.QuestionType.TRUE_FALSE.raw -> mapTrueFalse()
        CourseElement.QuestionType.LINKER.raw -> mapLinker()
        CourseElement.QuestionType.FILL_THE_GAPS.raw -> mapFillTheGap()
        // Multiple and single choice share one mapper, which tells them apart again by qtype.
        CourseElement.QuestionType.MULTIPLE_CHOICES.raw,
        CourseElement.QuestionType.SINGLE_CHOICE.raw,
        -> mapMultipleChoices()
        CourseElement.QuestionType.ORDER.raw -> mapOrder()
        CourseElement.QuestionType.AREA.raw -> mapArea()
        CourseElement.QuestionType.SCREENCAST.raw -> mapScreencast()
        CourseElement.QuestionType.VIDEO_PITCH.raw -> mapToVideoPitchEntity()
        CourseElement.QuestionType.OPEN.raw -> mapToOpen()
        CourseElement.QuestionType.BONGO.raw -> mapToBongo()
        else ->
            throw IllegalArgumentException("Cannot convert $this to a Question type")
    }

/**
 * A missing questionText becomes an empty HTML body rather than null.
 */
fun ApiQuestion.mapFillTheGap(): CourseElement.Question.FillTheGaps =
    CourseElement.Question.FillTheGaps(
        id = Id(_id),
        question = name ?: "",
        description = description,
        linkedMediaId = media?.toId(),
        htmlText = questionText ?: "",
        createdAt = Timestamp.now(),
    )

/**
 * The two API lists become the pair's left and right sides, and each one is empty when absent.
 */
fun ApiQuestion.mapLinker(): CourseElement.Question.Linker =
    CourseElement.Question.Linker(
        id = Id(_id),
        question = name ?: "",
        description = description,
        linkedMediaId = media?.toId(),
        items = (list1 ?: emptyList()) to (list2 ?: emptyList()),
        createdAt = Timestamp.now(),
    )

fun ApiQuestion.mapTrueFalse(): CourseElement.Question.TrueFalse =
    CourseElement.Question.TrueFalse(
        id = Id(_id),
        question = name ?: "",
        description = description,
        linkedMediaId = media?.toId(),
        createdAt = Timestamp.now(),
    )

/**
 * Single selection is set only when qtype is exactly "questionSingleSelection". Choices are
 * shuffled unless the API order flag is true.
 */
fun ApiQuestion.mapMultipleChoices(): CourseElement.Question.MultipleChoices =
    CourseElement.Question.MultipleChoices(
        id = Id(_id),
        question = name ?: "",
        description = description,
        linkedMediaId = media?.toId(),
        contentType = CourseElement.Type.QUESTION,
        choices = answers ?: emptyList(),
        isSingleSelection = qtype == "questionSingleSelection",
        shouldChoicesBeRandomized = !order,
        createdAt = Timestamp.now(),
    )

/**
 * A missing list gives an Order question with no items.
 */
fun ApiQuestion.mapOrder(): CourseElement.Question.Order =
    CourseElement.Question.Order(
        id = Id(_id),
        question = name ?: "",
        description = description,
        linkedMediaId = media?.toId(),
        items = list ?: emptyList(),
        createdAt = Timestamp.now(),
    )

/**
 * Requires image to be present, because the !! throws NullPointerException otherwise. A missing
 * modifiedAt falls back to Timestamp(0). Missing dimensions fall back to 1, so a ratio such as
 * width / height never divides by zero.
 */
fun ApiQuestion.mapArea(): CourseElement.Question.Area =
    CourseElement.Question.Area(
        id = Id(_id),
        question = name ?: "",
        description = description,
        linkedMediaId = media?.toId(),
        image = image!!.let { image ->
            CourseElement.Question.Area.Image(
                id = image._id,
                company = image.company?.toId(),
                extension = image.extension,
                modifiedAt = image.modifiedAt?.let { Timestamp.fromIso8601String(it) }
                    ?: Timestamp(0),
                width = image.width ?: 1,
                height = image.height ?: 1,
            )
        },
        createdAt = Timestamp.now(),
    )

/**
 * Carries only the common question fields, with no type-specific data.
 */
fun ApiQuestion.mapScreencast(): CourseElement.Question.Screencast =
    CourseElement.Question.Screencast(
        id = Id(_id),
        question = name ?: "",
        description = description,
        linkedMediaId = media?.toId(),
        createdAt = Timestamp.now(),
    )

/**
 * Same common fields as the screencast mapper, but produces a VideoPitch element.
 */
fun ApiQuestion.mapToVideoPitchEntity(): CourseElement.Question.VideoPitch =
    CourseElement.Question.VideoPitch(
        id = Id(_id),
        question = name ?: "",
        description = description,
        linkedMediaId = media?.toId(),
        createdAt = Timestamp.now(),
    )

/**
 * Any unrecognised or null openMode becomes BOTH through toOpenMode.
 */
fun ApiQuestion.mapToOpen(): CourseElement.Question.Open =
    CourseElement.Question.Open(
        id = Id(_id),
        question = name ?: "",
        description = description,
        linkedMediaId = media?.toId(),
        contentType = CourseElement.Type.QUESTION,
        openMode = openMode.toOpenMode(),
        createdAt = Timestamp.now(),
    )

/**
 * Tagged with the QUESTION content type, and has no Bongo-specific fields.
 */
fun ApiQuestion.mapToBongo(): CourseElement.Question.Bongo =
    CourseElement.Question.Bongo(
        id = Id(_id),
        question = name ?: "",
        description = description,
        linkedMediaId = media?.toId(),
        contentType = CourseElement.Type.QUESTION,
        createdAt = Timestamp.now(),
    )

// region Poll

fun ApiPoll.toModel(): CourseElement.Question =
    when (qtype) {
        "questionPollMC" -> mapMultipleChoices()
        "questionPollOpen" -> mapToOpen()
        else ->
            throw IllegalArgumentException("Cannot convert $this to a Poll type")
    }

/**
 * Poll choices always allow several selections, whatever qtype says. Randomisation follows the
 * same !order rule as questions.
 */
fun ApiPoll.mapMultipleChoices(): CourseElement.Question.MultipleChoices =
    CourseElement.Question.MultipleChoices(
        id = Id(_id),
        question = name ?: "",
        description = description,
        linkedMediaId = media?.toId(),
        contentType = CourseElement.Type.POLL,
        choices = answers ?: emptyList(),
        isSingleSelection = false,
        shouldChoicesBeRandomized = !order,
        createdAt = Timestamp.now(),
    )

/**
 * Identical to the question open mapper except that contentType is POLL.
 */
fun ApiPoll.mapToOpen(): CourseElement.Question.Open =
    CourseElement.Question.Open(
        id = Id(_id),
        question = name ?: "",
        description = description,
        linkedMediaId = media?.toId(),
        contentType = CourseElement.Type.POLL,
        openMode = openMode.toOpenMode(),
        createdAt = Timestamp.now(),
    )

/**
 * Only "text" and "medias" are matched. Null or any other string, for example "audio", falls
 * through to BOTH.
 */
fun String?.toOpenMode(): CourseElement.Question.Open.OpenMode =
    when (this) {
        "text" -> CourseElement.Question.Open.OpenMode.TEXT
        "medias" -> CourseElement.Question.Open.OpenMode.MEDIAS
        else -> CourseElement.Question.Open.OpenMode.BOTH
    }

// endregion Poll
