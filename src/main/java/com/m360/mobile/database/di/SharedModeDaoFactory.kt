/*
 * Supplies SharedModeDao to Koin using the SqlDelight implementation from the offline database
 * package, backed by the scope's M360Database.
 */
package com.m360.mobile.database.di

import com.m360.mobile.database.M360Database
import com.m360.mobile.database.offline.SqlDelightSharedModeDao
import com.m360.mobile.sharedmode.data.database.SharedModeDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SharedModeDaoFactory : (Scope, ParametersHolder) -> SharedModeDao {
    /**
     * A new instance is built on each call, and parameters is unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SharedModeDao =
        SqlDelightSharedModeDao(
            scope.get<M360Database>(),
        )
}
