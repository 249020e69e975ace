/*
 * Supplies ScormAttemptDao for Koin as a SqlDelightScormAttemptDao backed by the scope's
 * M360Database. The provider holds no state, so each call builds a new DAO.
 */
package com.m360.mobile.database.di

import com.m360.mobile.database.M360Database
import com.m360.mobile.database.scorm.SqlDelightScormAttemptDao
import com.m360.mobile.scorm.data.ScormAttemptDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScormAttemptDaoProvider : (Scope, ParametersHolder) -> ScormAttemptDao {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ScormAttemptDao {
        return SqlDelightScormAttemptDao(scope.get<M360Database>())
    }
}
