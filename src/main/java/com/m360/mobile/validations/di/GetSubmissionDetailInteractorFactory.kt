/*
 * Wraps a GetSubmissionDetailsHelper in a GetSubmissionDetailInteractor, resolving the helper from
 * the calling Koin scope and ignoring injection parameters.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.core.interactor.GetSubmissionDetailInteractor
import com.m360.mobile.validations.core.interactor.helper.GetSubmissionDetailsHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetSubmissionDetailInteractorFactory : (Scope, ParametersHolder) -> GetSubmissionDetailInteractor {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): GetSubmissionDetailInteractor {
        // The helper is the interactor's only dependency, so this factory needs no repository of
        // its own.
        return GetSubmissionDetailInteractor(
            scope.get<GetSubmissionDetailsHelper>()
        )
    }
}
