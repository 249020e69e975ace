/*
 * Supplies ScormAttemptTemplateDao for Koin as a SqlDelightScormAttemptTemplateDao over the
 * M360Database from the scope, and Koin throws if no database definition is loaded. Parameters are
 * ignored.
 */
package com.m360.mobile.database.di

import com.m360.mobile.database.M360Database
import com.m360.mobile.database.scorm.SqlDelightScormAttemptTemplateDao
import com.m360.mobile.scorm.data.ScormAttemptTemplateDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScormAttemptTemplateDaoProvider : (Scope, ParametersHolder) -> ScormAttemptTemplateDao {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ScormAttemptTemplateDao {
        return SqlDelightScormAttemptTemplateDao(scope.get<M360Database>())
    }
}
