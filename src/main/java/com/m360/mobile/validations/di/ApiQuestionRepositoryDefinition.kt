/*
 * Builds the API-backed QuestionRepository for Koin. The object is itself the definition function:
 * it takes its question API client from the resolving scope and ignores any parameters.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.core.boundary.QuestionRepository
import com.m360.mobile.validations.data.ApiQuestionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ApiQuestionRepositoryDefinition : (Scope, ParametersHolder) -> QuestionRepository {
    /**
     * Each invocation constructs a new repository.
     */
    override fun invoke(koinScope: Scope, it: ParametersHolder): QuestionRepository =
        ApiQuestionRepository(questionApi = koinScope.get())
}
