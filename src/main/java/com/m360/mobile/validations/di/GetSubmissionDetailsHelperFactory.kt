/*
 * Builds a GetSubmissionDetailsHelper over the ValidationsRepository found in the given Koin
 * scope. Both interactor factories that need submission details ask the scope for this helper
 * type.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.core.interactor.helper.GetSubmissionDetailsHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSubmissionDetailsHelperFactory : (Scope, ParametersHolder) -> GetSubmissionDetailsHelper {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): GetSubmissionDetailsHelper {
        // A new helper is made on each call; the repository instance depends on how its type is
        // bound.
        return GetSubmissionDetailsHelper(
            scope.get<ValidationsRepository>()
        )
    }
}
