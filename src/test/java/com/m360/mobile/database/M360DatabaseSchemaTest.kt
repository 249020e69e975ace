/*
 * Checks that the database schema gives a working company table on Android's SQLite driver. A
 * stored row reads back equal, storing the same id again replaces the row, and an unknown id reads
 * as no row.
 */
package com.m360.mobile.database

import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.m360.mobile.database.company.CompanyQueries
import com.m360.mobile.database.company.DbCompany
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class M360DatabaseSchemaTest {

    /**
     * A null name gives an in-memory database, so each test instance starts empty.
     */
    private val driver = AndroidSqliteDriver(M360Database.schema, ApplicationProvider.getApplicationContext(), null)

    @After
    fun close() {
        driver.close()
        stopKoin()
    }

    @Test
    fun storedRowIsReadBackAndStoringAgainReplacesIt() {
        val queries = CompanyQueries(driver)
        val company = DbCompany("c1", "Acme", forceSso = true, salesType = null, hasCatalog = false, syncedAt = 42L)

        queries.store(company)
        assertEquals(company, queries.getCompany("c1").executeAsOne())

        // Same id with a new name and syncedAt: executeAsOne would throw if a second row had been
        // added, so this also checks that the row was replaced.
        queries.store(company.copy(name = "Acme 2", syncedAt = 43L))
        assertEquals("Acme 2", queries.getCompany("c1").executeAsOne().name)
        assertNull(queries.getCompany("other").executeAsOneOrNull())
    }
}
