/*
 * Supplies GroupDao to Koin as a SqlDelight implementation built on the scope's M360Database.
 */
package com.m360.mobile.database.di

import com.m360.mobile.database.M360Database
import com.m360.mobile.database.group.SqlDelightGroupDao
import com.m360.mobile.group.data.GroupDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GroupDaoFactory : (Scope, ParametersHolder) -> GroupDao {
    /**
     * Creates a new instance on each call, and parameters is unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GroupDao =
        SqlDelightGroupDao(
            scope.get<M360Database>(),
        )
}
