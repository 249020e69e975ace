/*
 * Looks up one question by id, giving the question or an error.
 */
package com.m360.mobile.validations.core.boundary

import com.m360.mobile.util.Either
import com.m360.mobile.validations.core.entity.Question

interface QuestionRepository {
    suspend fun getQuestion(questionId: String): Either<Question, Throwable>
}
