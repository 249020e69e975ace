/*
 * Koin definition that builds SheetDao from the scope's M360Database plus a LocaleRepository,
 * using the SqlDelight sheet implementation.
 */
package com.m360.mobile.database.di

import com.m360.mobile.course.data.database.SheetDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.database.course.SqlDelightSheetDao
import com.m360.mobile.util.LocaleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SheetDaoFactory : (Scope, ParametersHolder) -> SheetDao {
    /**
     * Both lookups must succeed in the scope, or Koin throws before the object is built.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SheetDao =
        SqlDelightSheetDao(
            scope.get<M360Database>(),
            scope.get<LocaleRepository>(),
        )
}
