/*
 * Binds AttemptOptionsDao for Koin to SqlDelightAttemptDao, the same class that serves AttemptDao,
 * built over the scope's M360Database. Each invocation constructs a fresh instance.
 */
package com.m360.mobile.database.di

import com.m360.mobile.attempt.data.database.AttemptOptionsDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.database.attempt.SqlDelightAttemptDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AttemptOptionsDaoProvider : (Scope, ParametersHolder) -> AttemptOptionsDao {

    override fun invoke(scope: Scope, parameters: ParametersHolder): AttemptOptionsDao {
        return SqlDelightAttemptDao(scope.get<M360Database>())
    }
}
