/*
 * Provides the in-memory ValidationFilterRepository and registers each new instance with the
 * CacheContainerRegistry before handing it to Koin.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.util.cache.CacheContainerRegistry
import com.m360.mobile.validations.core.boundary.ValidationFilterRepository
import com.m360.mobile.validations.data.MemoryValidationFilterRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MemoryValidationFilterRepositoryDefinition : (Scope, ParametersHolder) -> ValidationFilterRepository {

    /**
     * The also call registers the repository first and then returns that same instance. The
     * registry is looked up in the scope on every invocation.
     */
    override fun invoke(koinScope: Scope, it: ParametersHolder): ValidationFilterRepository =
        MemoryValidationFilterRepository()
            .also(koinScope.get<CacheContainerRegistry>()::registerContainer)
}
