/*
 * Binds CourseContextDao to SqlDelightAttemptDao, the same implementation behind AttemptDao and
 * AttemptOptionsDao, constructed over the M360Database that Koin resolves from the scope.
 */
package com.m360.mobile.database.di

import com.m360.mobile.attempt.data.database.CourseContextDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.database.attempt.SqlDelightAttemptDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CourseContextDaoProvider : (Scope, ParametersHolder) -> CourseContextDao {

    override fun invoke(scope: Scope, parameters: ParametersHolder): CourseContextDao {
        return SqlDelightAttemptDao(scope.get<M360Database>())
    }
}
