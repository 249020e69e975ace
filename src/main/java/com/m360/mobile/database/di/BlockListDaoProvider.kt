/*
 * Supplies BlockListDao for Koin as a SqlDelightBlockListDao over the M360Database resolved from
 * the scope. The ParametersHolder passed in is never read.
 */
package com.m360.mobile.database.di

import com.m360.mobile.database.M360Database
import com.m360.mobile.database.blocklist.SqlDelightBlockListDao
import com.m360.mobile.feed.data.BlockListDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BlockListDaoProvider : (Scope, ParametersHolder) -> BlockListDao {

    override fun invoke(scope: Scope, parameters: ParametersHolder): BlockListDao {
        return SqlDelightBlockListDao(scope.get<M360Database>())
    }
}
