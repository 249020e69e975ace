/*
 * Maps question rows to the sealed Question subtypes and back, with the qtype string in the type
 * column choosing the subtype. Both directions must agree: toDbType gives each subtype the qtype
 * that toModel's when reads, and toDbQuestion fills the columns that branch reads. The two poll
 * qtypes defined here use the MultipleChoices and Open subtypes and are told apart by contentType.
 * A new subtype needs a qtype in toDbType and a matching branch in toModel.
 */
@file:JvmName("SqlDelightQuestionDaoKt")

package com.m360.mobile.database.course

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.core.entity.CourseElement.Question
import com.m360.mobile.course.core.entity.CourseElement.QuestionType
import com.m360.mobile.course.data.api.toOpenMode
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.toId

// Poll types, as the API names them
private const val POLL_MULTIPLE_CHOICES = "questionPollMC"
private const val POLL_OPEN = "questionPollOpen"

/**
 * [DbQuestion.type] holds the API qtype, which tells the subtype and, for polls, the content type.
 * An unknown qtype throws.
 */
internal fun DbQuestion.toModel(): Question {
    // The row's sync time becomes the question's createdAt, and toDbQuestion writes createdAt back
    // as syncedAt, so freshness counts from createdAt.
    val createdAt = Timestamp(syncedAt)
    val linkedMediaId = linkedMediaId?.toId<com.m360.mobile.media.core.entity.Media>()
    // A null type falls to the else branch and throws like an unknown one.
    return when (type) {
        QuestionType.TRUE_FALSE.raw -> Question.TrueFalse(
            id = id.toId(),
            question = question,
            description = description,
            linkedMediaId = linkedMediaId,
            createdAt = createdAt,
        )

        // Null linker columns give empty sides rather than failing.
        QuestionType.LINKER.raw -> Question.Linker(
            id = id.toId(),
            question = question,
            description = description,
            linkedMediaId = linkedMediaId,
            items = linkerLeftContent.orEmpty() to linkerRightContent.orEmpty(),
            createdAt = createdAt,
        )

        QuestionType.FILL_THE_GAPS.raw -> Question.FillTheGaps(
            id = id.toId(),
            question = question,
            description = description,
            linkedMediaId = linkedMediaId,
            htmlText = gapText.orEmpty(),
            createdAt = createdAt,
        )

        // Three qtypes share this subtype: only the poll one sets contentType POLL, only
        // SINGLE_CHOICE sets isSingleSelection, and a null randomize flag reads as false.
        QuestionType.MULTIPLE_CHOICES.raw,
        QuestionType.SINGLE_CHOICE.raw,
        POLL_MULTIPLE_CHOICES,
        -> Question.MultipleChoices(
            id = id.toId(),
            question = question,
            description = description,
            linkedMediaId = linkedMediaId,
            contentType = if (type == POLL_MULTIPLE_CHOICES) CourseElement.Type.POLL else CourseElement.Type.QUESTION,
            choices = multichoiceOptions.orEmpty(),
            isSingleSelection = type == QuestionType.SINGLE_CHOICE.raw,
            shouldChoicesBeRandomized = shouldChoicesBeRandomized == true,
            createdAt = createdAt,
        )

        QuestionType.ORDER.raw -> Question.Order(
            id = id.toId(),
            question = question,
            description = description,
            linkedMediaId = linkedMediaId,
            items = orderList.orEmpty(),
            createdAt = createdAt,
        )

        // The image id, width and height are forced with !!, so an area row stored without them
        // throws NullPointerException here. toDbQuestion fills them from the Area image.
        QuestionType.AREA.raw -> Question.Area(
            id = id.toId(),
            question = question,
            description = description,
            linkedMediaId = linkedMediaId,
            image = Question.Area.Image(
                id = areaImageId!!,
                company = areaCompany?.toId(),
                extension = areaExtension,
                modifiedAt = Timestamp(areaModifiedAt),
                width = areaWidth!!.toInt(),
                height = areaHeight!!.toInt(),
            ),
            createdAt = createdAt,
        )

        QuestionType.SCREENCAST.raw -> Question.Screencast(
            id = id.toId(),
            question = question,
            description = description,
            linkedMediaId = linkedMediaId,
            createdAt = createdAt,
        )

        QuestionType.VIDEO_PITCH.raw -> Question.VideoPitch(
            id = id.toId(),
            question = question,
            description = description,
            linkedMediaId = linkedMediaId,
            createdAt = createdAt,
        )

        // Open and poll-open rows both become Open; only POLL_OPEN sets contentType POLL.
        QuestionType.OPEN.raw, POLL_OPEN -> Question.Open(
            id = id.toId(),
            question = question,
            description = description,
            linkedMediaId = linkedMediaId,
            contentType = if (type == POLL_OPEN) CourseElement.Type.POLL else CourseElement.Type.QUESTION,
            openMode = openMode.toOpenMode(),
            createdAt = createdAt,
        )

        // Bongo is always read as a question, never a poll.
        QuestionType.BONGO.raw -> Question.Bongo(
            id = id.toId(),
            question = question,
            description = description,
            linkedMediaId = linkedMediaId,
            contentType = CourseElement.Type.QUESTION,
            createdAt = createdAt,
        )

        else -> throw IllegalArgumentException("Cannot convert stored question type $type")
    }
}

/**
 * Only the columns of the question's subtype are set; [language] is the content language it is
 * stored for.
 */
internal fun Question.toDbQuestion(language: String): DbQuestion {
    // Cast once so that all six area columns come from one nullable image.
    val area = (this as? Question.Area)?.image
    // Columns of other subtypes stay null through the failed as? casts. The exception is
    // areaModifiedAt, which cannot be null and gets 0 for non-area questions; toModel reads it
    // only in the area branch.
    return DbQuestion(
        id = id.raw,
        linkedMediaId = linkedMediaId?.raw,
        question = question,
        language = language,
        syncedAt = createdAt.milliseconds,
        shouldChoicesBeRandomized = (this as? Question.MultipleChoices)?.shouldChoicesBeRandomized,
        description = description,
        type = toDbType(),
        multichoiceOptions = (this as? Question.MultipleChoices)?.choices,
        gapText = (this as? Question.FillTheGaps)?.htmlText,
        linkerLeftContent = (this as? Question.Linker)?.items?.first,
        linkerRightContent = (this as? Question.Linker)?.items?.second,
        openMode = (this as? Question.Open)?.openMode?.toDbOpenMode(),
        orderList = (this as? Question.Order)?.items,
        areaImageId = area?.id,
        areaCompany = area?.company?.raw,
        areaExtension = area?.extension,
        areaWidth = area?.width?.toLong(),
        areaHeight = area?.height?.toLong(),
        areaModifiedAt = area?.modifiedAt?.milliseconds ?: 0,
    )
}

/**
 * Exhaustive over the sealed Question with no else, so a new subtype fails to compile here until
 * it has a qtype.
 */
private fun Question.toDbType(): String = when (this) {
    is Question.TrueFalse -> QuestionType.TRUE_FALSE.raw
    is Question.Linker -> QuestionType.LINKER.raw
    is Question.FillTheGaps -> QuestionType.FILL_THE_GAPS.raw
    is Question.MultipleChoices -> when {
        // Poll is checked before selection mode, so a poll is written with the poll qtype whatever
        // isSingleSelection holds. That qtype reads back as multiple selection.
        contentType == CourseElement.Type.POLL -> POLL_MULTIPLE_CHOICES
        isSingleSelection -> QuestionType.SINGLE_CHOICE.raw
        else -> QuestionType.MULTIPLE_CHOICES.raw
    }
    is Question.Order -> QuestionType.ORDER.raw
    is Question.Area -> QuestionType.AREA.raw
    is Question.Screencast -> QuestionType.SCREENCAST.raw
    is Question.VideoPitch -> QuestionType.VIDEO_PITCH.raw
    is Question.Open -> if (contentType == CourseElement.Type.POLL) POLL_OPEN else QuestionType.OPEN.raw
    is Question.Bongo -> QuestionType.BONGO.raw
}

// The inverse of toOpenMode
private fun Question.Open.OpenMode.toDbOpenMode(): String = when (this) {
    // Exhaustive over OpenMode, so a new mode must get its own stored string here.
    Question.Open.OpenMode.TEXT -> "text"
    Question.Open.OpenMode.MEDIAS -> "medias"
    Question.Open.OpenMode.BOTH -> "both"
}
