/*
 * Fetches a question through QuestionApi, converts a successful result into a Question entity with
 * toQuestionEntity, and passes any error Throwable through unchanged.
 */
package com.m360.mobile.validations.data

import com.m360.mobile.util.Either
import com.m360.mobile.validations.core.boundary.QuestionRepository
import com.m360.mobile.validations.core.entity.Question
import com.m360.mobile.validations.data.api.courses.QuestionApi
import com.m360.mobile.validations.data.api.courses.toQuestionEntity

class ApiQuestionRepository(
    private val questionApi: QuestionApi
) : QuestionRepository {

    /**
     * Only the First branch, which holds the ApiQuestion, is converted; the Second branch is
     * rewrapped with the same Throwable.
     */
    override suspend fun getQuestion(questionId: String): Either<Question, Throwable> =
        when (val either = questionApi.getQuestion(questionId)) {
            is Either.First -> Either.first(either.value.toQuestionEntity())
            is Either.Second -> Either.second(either.value)
        }
}
