/*
 * Koin definition for CorrectionDao that hands the scope's M360Database to the SqlDelight
 * correction implementation.
 */
package com.m360.mobile.database.di

import com.m360.mobile.course.data.database.CorrectionDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.database.course.SqlDelightCorrectionDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CorrectionDaoFactory : (Scope, ParametersHolder) -> CorrectionDao {
    /**
     * Returns a fresh object on every invocation and ignores parameters.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CorrectionDao =
        SqlDelightCorrectionDao(
            scope.get<M360Database>(),
        )
}
