/*
 * Gives Koin a ColumnAdapter that maps a Set<String> of ids to and from one String column value,
 * creating a new DbIdStringSetAdapter on every call.
 */
package com.m360.mobile.database.di

import app.cash.sqldelight.ColumnAdapter
import com.m360.mobile.database.util.DbIdStringSetAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DbIdStringSetAdapterProvider : (Scope, ParametersHolder) -> ColumnAdapter<Set<String>, String> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ColumnAdapter<Set<String>, String> {
        return DbIdStringSetAdapter()
    }
}
