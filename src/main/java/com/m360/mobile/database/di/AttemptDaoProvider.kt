/*
 * Supplies the AttemptDao binding for Koin as a new SqlDelightAttemptDao over the scope's
 * M360Database, which must already be registered. The call parameters go unused.
 */
package com.m360.mobile.database.di

import com.m360.mobile.attempt.data.database.AttemptDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.database.attempt.SqlDelightAttemptDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AttemptDaoProvider : (Scope, ParametersHolder) -> AttemptDao {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): AttemptDao {
        return SqlDelightAttemptDao(scope.get<M360Database>())
    }
}
