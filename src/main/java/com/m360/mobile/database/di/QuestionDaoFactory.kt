/*
 * Koin definition that builds QuestionDao from the scope's M360Database and LocaleRepository, the
 * same pair the course and sheet DAOs receive.
 */
package com.m360.mobile.database.di

import com.m360.mobile.course.data.database.QuestionDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.database.course.SqlDelightQuestionDao
import com.m360.mobile.util.LocaleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object QuestionDaoFactory : (Scope, ParametersHolder) -> QuestionDao {
    /**
     * Both dependencies are resolved again on each call, and parameters is unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): QuestionDao =
        SqlDelightQuestionDao(
            scope.get<M360Database>(),
            scope.get<LocaleRepository>(),
        )
}
