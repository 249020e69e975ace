/*
 * Gives Koin a ColumnAdapter that stores a Pair<String, String> as one String column value,
 * constructing a new DbStringPairAdapter whenever it is invoked.
 */
package com.m360.mobile.database.di

import app.cash.sqldelight.ColumnAdapter
import com.m360.mobile.database.util.DbStringPairAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DbStringPairAdapterProvider : (Scope, ParametersHolder) -> ColumnAdapter<Pair<String, String>, String> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ColumnAdapter<Pair<String, String>, String> {
        return DbStringPairAdapter()
    }
}
