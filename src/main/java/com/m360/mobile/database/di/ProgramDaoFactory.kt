/*
 * Supplies ProgramDao to Koin by constructing the SqlDelight implementation with the scope's
 * M360Database.
 */
package com.m360.mobile.database.di

import com.m360.mobile.database.M360Database
import com.m360.mobile.database.program.SqlDelightProgramDao
import com.m360.mobile.program.data.database.ProgramDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProgramDaoFactory : (Scope, ParametersHolder) -> ProgramDao {
    /**
     * Koin throws if no M360Database is registered where this is resolved.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProgramDao =
        SqlDelightProgramDao(
            scope.get<M360Database>(),
        )
}
