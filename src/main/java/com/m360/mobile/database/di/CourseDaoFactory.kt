/*
 * Koin definition that builds CourseDao from two scope dependencies, the M360Database and a
 * LocaleRepository, using the SqlDelight implementation.
 */
package com.m360.mobile.database.di

import com.m360.mobile.course.data.database.CourseDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.database.course.SqlDelightCourseDao
import com.m360.mobile.util.LocaleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CourseDaoFactory : (Scope, ParametersHolder) -> CourseDao {
    /**
     * Both dependencies must resolve in the scope, otherwise Koin throws before construction.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): CourseDao =
        SqlDelightCourseDao(
            scope.get<M360Database>(),
            scope.get<LocaleRepository>(),
        )
}
