/*
 * Opens the app's SQLite database through SQLDelight's Android driver and hands that driver to
 * scope.getM360Database. The Android Context comes from Koin, so a Context must be registered
 * before the database is first requested.
 */
package com.m360.mobile.database.di

import android.content.Context
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.m360.mobile.database.M360Database
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object M360DatabaseProvider : (Scope, ParametersHolder) -> M360Database {

    override fun invoke(scope: Scope, parameters: ParametersHolder): M360Database {
        val schema: SqlSchema<QueryResult.Value<Unit>> = M360Database.schema
        // With no AfterVersion hooks, the callback runs only the schema's own migrations on
        // upgrade.
        val migrations = emptyArray<AfterVersion>()
        val callback = object : AndroidSqliteDriver.Callback(schema, *migrations) {}

        // The cursor window size is set to 104857600 bytes, which is 100 MiB.
        val driver = AndroidSqliteDriver(
            schema = M360Database.schema,
            context = scope.get<Context>(),
            name = "M360Database",
            callback = callback,
            windowSizeBytes = 104857600L,
        )

        return scope.getM360Database(driver)
    }
}
