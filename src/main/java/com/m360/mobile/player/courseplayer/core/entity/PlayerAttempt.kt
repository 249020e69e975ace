/*
 * Models one learner's pass through a course's ordered elements and decides which element indices
 * the player may show. Each navigation method resolves an index, then calls checkIndexAccessible,
 * which throws CantGetNextContentException when the learner has not reached it yet. Access depends
 * on the last played element, the answers map, the media progress passed in, and whether a result
 * exists. After showing an element, updateAttemptForNewShownElement returns a copy with the
 * furthest element and progress moved forward.
 */
package com.m360.mobile.player.courseplayer.core.entity

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.core.entity.AttemptOptions
import com.m360.mobile.attempt.core.entity.AttemptOptions.ShowCorrection
import com.m360.mobile.attempt.core.entity.AttemptOptions.ShowForum
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.Id
import com.m360.mobile.util.extensions.indexOfOrNull
import kotlin.time.Duration

/**
 * Immutable, so every state change goes through copy, which recomputes the derived fields declared
 * in the body.
 */
data class PlayerAttempt(
    val id: String,
    val userId: String,
    val context: AttemptContext,
    val options: AttemptOptions,
    val elements: List<CourseElement>,
    val lastPlayedElementId: String?,
    val spentTime: Duration,
    val progress: Int,
    val rusticiRegistrationId: String?,
    val result: Result?,
) {

    /**
     * Computed once per instance; an attempt with any result, even RETRY, counts as inactive.
     */
    val isActive = result == null

    val isCorrectionsEnabled: Boolean
        get() = when (options.showCorrection) {
            ShowCorrection.OnAnswer -> true
            ShowCorrection.OnCompletion -> result != null
            // Only the two success results count, so FAILED or WAIT still hide corrections.
            ShowCorrection.OnSuccess -> result in listOf(
                Result.SUCCESS,
                Result.OFFLINE_ATTEMPT_MODULE_SUCCESS
            )

            ShowCorrection.Never -> false
        }

    val isSocialActionsEnabled: Boolean
        get() = when (options.showForum) {
            ShowForum.OnAnswer -> true
            ShowForum.OnCompletion -> result != null
            ShowForum.OnSuccess -> result in listOf(
                Result.SUCCESS,
                Result.OFFLINE_ATTEMPT_MODULE_SUCCESS,
            )

            ShowForum.Never -> false
        }

    /**
     * Null when lastPlayedElementId is null or matches no element's raw id.
     */
    val lastPlayedElementIndex = elements.indexOfOrNull { it.id.raw == lastPlayedElementId }
    val lastPlayedCourseElement
        get() = lastPlayedElementIndex?.let { elements[it] }

    /**
     * One past the last element; this index stands for the end of the attempt rather than an
     * element.
     */
    @Suppress("NOTHING_TO_INLINE")
    private inline val endIndex get() = elements.size

    fun getElement(elementId: String) = getElement(Id<CourseElement>(elementId))

    /**
     * Throws NoSuchElementException when no element has this id.
     */
    fun getElement(elementId: Id<CourseElement>) =
        elements.first { element -> element.id == elementId }

    /**
     * Returns -1 when the id is not found.
     */
    fun getElementIndex(elementId: String) = elements.indexOfFirst { it.id.raw == elementId }

    private fun isFinished(
        answers: Map<Id<CourseElement>, Answer>,
        attemptProgress: Int,
    ): Boolean {
        // An attempt with no elements counts as finished.
        if (elements.isEmpty()) return true

        return if (lastPlayedElementIndex != null) {
            val isLastIndex = lastPlayedElementIndex >= elements.lastIndex
            // The non-null assertion holds because lastPlayedCourseElement is derived from the
            // non-null index checked above.
            val isLastValid = hasCompletedElement(lastPlayedCourseElement!!, answers, attemptProgress)
            isLastIndex && isLastValid
        } else false
    }

    fun getStartCourseElementIndex(
        answers: Map<Id<CourseElement>, Answer>,
        attemptProgress: Int
    ): Int {
        // A finished, inactive attempt opens at the end index; otherwise it resumes at the last
        // played element, or 0 when none is recorded.
        return if (!isActive && isFinished(answers, attemptProgress)) endIndex
        else lastPlayedElementIndex ?: 0
    }

    fun getChosenCourseElementIndex(
        answers: Map<Id<CourseElement>, Answer>,
        elementId: String,
        attemptProgress: Int
    ): Int {
        val index = getElementIndex(elementId)
        checkIndexAccessible(answers, index, attemptProgress)
        return index
    }

    fun getNextCourseElementIndex(
        answers: Map<Id<CourseElement>, Answer>,
        elementId: String,
        attemptProgress: Int
    ): Int {
        // An unknown id gives -1 + 1 = 0, so the check and result fall back to the first element.
        val index = getElementIndex(elementId) + 1
        checkIndexAccessible(answers, index, attemptProgress)
        return index
    }

    fun getEndIndex(answers: Map<Id<CourseElement>, Answer>, attemptProgress: Int): Int {
        checkEndAccessible(answers, attemptProgress)
        return endIndex
    }

    fun checkIndexAccessible(
        answers: Map<Id<CourseElement>, Answer>,
        courseElementIndex: Int,
        attemptProgress: Int,
    ) {
        // The end index needs the whole attempt finished; any other index is compared with the
        // last accessible one.
        if (courseElementIndex == endIndex) checkEndAccessible(
            answers,
            attemptProgress
        ) else
            checkElementAccessible(
                answers,
                courseElementIndex,
                attemptProgress
            )
    }

    private fun checkElementAccessible(
        answers: Map<Id<CourseElement>, Answer>,
        courseElementIndex: Int,
        attemptProgress: Int,
    ) {
        val lastIndex = getLastAccessibleElementIndex(answers, attemptProgress)
        if (courseElementIndex > lastIndex) throw CantGetNextContentException()
    }

    private fun checkEndAccessible(answers: Map<Id<CourseElement>, Answer>, attemptProgress: Int) {
        if (!isFinished(answers, attemptProgress)) throw CantGetNextContentException()
    }

    fun getLastAccessibleElementIndex(
        answers: Map<Id<CourseElement>, Answer>,
        attemptProgress: Int
    ): Int {
        // Example: last played index 2, attempt active and that element completed gives 3; if the
        // attempt has a result, it stays 2.
        return if (!elements.isEmpty() && lastPlayedElementIndex != null) {
            val isIndexAccessible = isActive &&
                    hasCompletedElement(lastPlayedCourseElement!!, answers, attemptProgress)
            return lastPlayedElementIndex + if (isIndexAccessible) 1 else 0
        } else 0
    }

    fun updateAttemptForNewShownElement(elementIndex: Int): PlayerAttempt {
        // The furthest element never moves back: last played 4 and elementIndex 1 keeps index 4.
        val indexOfViewedElement = maxOf(lastPlayedElementIndex ?: -1, elementIndex)
        val elementId = elements.getOrNull(indexOfViewedElement)?.id
        // Progress never decreases. With 5 elements, viewing index 2 gives 2 * 100 / 5 = 40, and
        // the last element gives 80, not 100.
        val elementProgress = if (elements.isEmpty()) 100
            else maxOf(progress, indexOfViewedElement * 100 / elements.size)

        return copy(
            lastPlayedElementId = elementId?.raw ?: lastPlayedElementId,
            progress = elementProgress,
        )
    }

    /**
     * Sheets always count as done, standard learning media need attemptProgress of exactly 100,
     * and questions need a sent answer unless skippable.
     */
    fun hasCompletedElement(
        element: CourseElement,
        answers: Map<Id<CourseElement>, Answer>,
        attemptProgress: Int,
    ) = when (element) {
        is CourseElement.Sheet -> true
        is CourseElement.Media -> !element.isStandardLearningContent() || attemptProgress == 100
        is CourseElement.Question -> answers[element.id]?.isSent == true || isSkippableQuestion(
            element
        )
    }

    /**
     * Open-ended questions can be passed without answering when the options do not ask for open
     * answers.
     */
    private fun isSkippableQuestion(element: CourseElement): Boolean {
        return element is CourseElement.Question
                && element.isOpenEnded()
                && !options.answerOpenQuestions
    }

    enum class Result {
        RETRY, FAILED, FAILED_MAX_ATTEMPTS, WAIT, SUCCESS, PROGRAM_ENDED,
        FREE_ATTEMPT_MODULE,
        OFFLINE_ATTEMPT_MODULE_SUCCESS,
    }
}
