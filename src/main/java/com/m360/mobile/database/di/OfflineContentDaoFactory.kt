/*
 * Koin definition for OfflineContentDao that wraps the M360Database resolved from the scope in its
 * SqlDelight implementation.
 */
package com.m360.mobile.database.di

import com.m360.mobile.database.M360Database
import com.m360.mobile.database.offline.SqlDelightOfflineContentDao
import com.m360.mobile.offline.data.database.OfflineContentDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OfflineContentDaoFactory : (Scope, ParametersHolder) -> OfflineContentDao {
    /**
     * Returns a new instance per call and fails if the database cannot be resolved.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): OfflineContentDao =
        SqlDelightOfflineContentDao(
            scope.get<M360Database>(),
        )
}
