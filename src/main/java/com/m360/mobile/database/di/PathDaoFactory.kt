/*
 * Supplies PathDao to Koin by building the SqlDelight implementation over the scope's
 * M360Database.
 */
package com.m360.mobile.database.di

import com.m360.mobile.database.M360Database
import com.m360.mobile.database.path.SqlDelightPathDao
import com.m360.mobile.path.data.database.PathDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PathDaoFactory : (Scope, ParametersHolder) -> PathDao {
    /**
     * Only the database is resolved, and parameters is ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PathDao =
        SqlDelightPathDao(
            scope.get<M360Database>(),
        )
}
