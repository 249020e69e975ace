/*
 * Koin definition that produces MediaDao by passing the scope's M360Database into the SqlDelight
 * media implementation.
 */
package com.m360.mobile.database.di

import com.m360.mobile.database.M360Database
import com.m360.mobile.database.media.SqlDelightMediaDao
import com.m360.mobile.media.data.MediaDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MediaDaoFactory : (Scope, ParametersHolder) -> MediaDao {
    /**
     * Nothing from parameters reaches the constructed object.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MediaDao =
        SqlDelightMediaDao(
            scope.get<M360Database>(),
        )
}
