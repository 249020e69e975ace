/*
 * Koin definition that satisfies RusticiDao with the SqlDelightRusticiCourseDao implementation
 * over the scope's M360Database.
 */
package com.m360.mobile.database.di

import com.m360.mobile.database.M360Database
import com.m360.mobile.database.rustici.SqlDelightRusticiCourseDao
import com.m360.mobile.rustici.data.database.RusticiDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RusticiDaoFactory : (Scope, ParametersHolder) -> RusticiDao {
    /**
     * Returns a fresh instance on each call and ignores parameters.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RusticiDao =
        SqlDelightRusticiCourseDao(
            scope.get<M360Database>(),
        )
}
