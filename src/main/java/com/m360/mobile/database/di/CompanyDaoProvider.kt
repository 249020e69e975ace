/*
 * Supplies CompanyDao for Koin by building a SqlDelightCompanyDao on the single M360Database taken
 * from the scope, ignoring any call parameters.
 */
package com.m360.mobile.database.di

import com.m360.mobile.company.data.CompanyDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.database.company.SqlDelightCompanyDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CompanyDaoProvider : (Scope, ParametersHolder) -> CompanyDao {

    override fun invoke(scope: Scope, parameters: ParametersHolder): CompanyDao {
        return SqlDelightCompanyDao(scope.get<M360Database>())
    }
}
