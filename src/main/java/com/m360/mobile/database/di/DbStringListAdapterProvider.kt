/*
 * Gives Koin a ColumnAdapter that stores a List<String> in a single String column, returning a new
 * DbStringListAdapter each time it is invoked.
 */
package com.m360.mobile.database.di

import app.cash.sqldelight.ColumnAdapter
import com.m360.mobile.database.util.DbStringListAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DbStringListAdapterProvider : (Scope, ParametersHolder) -> ColumnAdapter<List<String>, String> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ColumnAdapter<List<String>, String> {
        return DbStringListAdapter()
    }
}
