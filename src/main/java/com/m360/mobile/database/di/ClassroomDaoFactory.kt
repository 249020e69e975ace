/*
 * Supplies ClassroomDao to Koin by wrapping the scope's M360Database in the SqlDelight
 * implementation.
 */
package com.m360.mobile.database.di

import com.m360.mobile.classroom.data.database.ClassroomDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.database.classroom.SqlDelightClassroomDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ClassroomDaoFactory : (Scope, ParametersHolder) -> ClassroomDao {
    /**
     * The caller's parameters are not used, and only the database comes from the scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ClassroomDao =
        SqlDelightClassroomDao(
            scope.get<M360Database>(),
        )
}
