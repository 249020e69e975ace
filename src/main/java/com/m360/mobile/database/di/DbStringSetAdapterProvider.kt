/*
 * Gives Koin a ColumnAdapter that stores a Set<String> as one String column value through
 * DbStringSetAdapter, a class separate from the id-set adapter.
 */
package com.m360.mobile.database.di

import app.cash.sqldelight.ColumnAdapter
import com.m360.mobile.database.util.DbStringSetAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DbStringSetAdapterProvider : (Scope, ParametersHolder) -> ColumnAdapter<Set<String>, String> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ColumnAdapter<Set<String>, String> {
        return DbStringSetAdapter()
    }
}
