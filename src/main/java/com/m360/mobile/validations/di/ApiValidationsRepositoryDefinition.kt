/*
 * Builds the API-backed ValidationsRepository for Koin. The object serves as the definition
 * function itself and pulls its validations API client from the resolving scope.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.data.ApiValidationsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ApiValidationsRepositoryDefinition : (Scope, ParametersHolder) -> ValidationsRepository {

    /**
     * Injection parameters are ignored, so the scope supplies the only dependency.
     */
    override fun invoke(koinScope: Scope, it: ParametersHolder): ValidationsRepository =
        ApiValidationsRepository(validationsApi = koinScope.get())
}
