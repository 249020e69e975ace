/*
 * Supplies UserDao for Koin as a SqlDelightUserDao built on the scope's M360Database, constructing
 * a new instance on each call and ignoring parameters.
 */
package com.m360.mobile.database.di

import com.m360.mobile.database.M360Database
import com.m360.mobile.database.user.SqlDelightUserDao
import com.m360.mobile.user.data.UserDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserDaoProvider : (Scope, ParametersHolder) -> UserDao {

    override fun invoke(scope: Scope, parameters: ParametersHolder): UserDao {
        return SqlDelightUserDao(scope.get<M360Database>())
    }
}
