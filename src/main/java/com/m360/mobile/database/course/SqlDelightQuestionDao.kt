/*
 * Converts rows through toModel and toDbQuestion and runs both calls on the IO dispatcher.
 * getQuestion folds every problem into a Failure, while storeQuestion has no try and lets a
 * database error reach its caller.
 */
package com.m360.mobile.database.course

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.data.database.Freshness
import com.m360.mobile.course.data.database.QuestionDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.Success
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.extensions.isFreshEnough
import kotlinx.coroutines.withContext

/**
 * Questions and polls share the DbQuestion table; a question is stored in the content language of
 * the moment it is stored, and a missing, stale or (unless ignored) other-language one is a
 * failure.
 */
internal class SqlDelightQuestionDao(
    database: M360Database,
    private val localeRepository: LocaleRepository,
) : QuestionDao {
    private val queries = database.questionQueries

    override suspend fun getQuestion(
        elementId: Id<CourseElement>,
        ignoreLang: Boolean,
        freshness: Freshness,
    ): Either<CourseElement.Question, Throwable> = withContext(Dispatchers.IO) {
        try {
            // A missing row, an unknown qtype or a null area column on an area row all throw and
            // end as a Failure.
            Success(
                queries.getCourseElement(elementId.raw).executeAsOneOrNull()
                    ?.takeIf { it.syncedAt.isFreshEnough(freshness) }
                    ?.takeIf { ignoreLang || it.language == localeRepository.currentContentLanguage }
                    ?.toModel()
                    ?: throw NoSuchElementException("No stored question ${elementId.raw}"),
            )
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    override suspend fun storeQuestion(question: CourseElement.Question) = withContext(Dispatchers.IO) {
        // The language read here must match at getQuestion time, so switching content language
        // makes earlier rows count as absent unless ignoreLang is set.
        queries.insert(question.toDbQuestion(localeRepository.currentContentLanguage))
    }
}
