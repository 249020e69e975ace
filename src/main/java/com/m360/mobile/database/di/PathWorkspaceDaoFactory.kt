/*
 * Koin definition that builds PathWorkspaceDao as a SqlDelight implementation over the
 * M360Database resolved from the scope.
 */
package com.m360.mobile.database.di

import com.m360.mobile.database.M360Database
import com.m360.mobile.database.workspace.SqlDelightPathWorkspaceDao
import com.m360.mobile.workspace.data.PathWorkspaceDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PathWorkspaceDaoFactory : (Scope, ParametersHolder) -> PathWorkspaceDao {
    /**
     * Each invocation yields a separate object, and parameters plays no part.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PathWorkspaceDao =
        SqlDelightPathWorkspaceDao(
            scope.get<M360Database>(),
        )
}
