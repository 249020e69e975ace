/*
 * Checks that the list and pair column adapters round-trip through JSON text. A list keeps its
 * order and duplicates, and a pair is stored as an object with first and second keys.
 */
package com.m360.mobile.database.util

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DbColumnAdaptersTest {

    @After
    fun stopApp() = stopKoin()

    @Test
    fun listColumnKeepsOrderAndDuplicates() {
        val adapter = DbStringListAdapter()
        val stored = adapter.encode(listOf("b", "a", "b"))

        assertEquals("""["b","a","b"]""", stored)
        assertEquals(listOf("b", "a", "b"), adapter.decode(stored))
    }

    @Test
    fun pairColumnIsAnObjectWithFirstAndSecond() {
        val adapter = DbStringPairAdapter()
        val stored = adapter.encode("id" to "label")

        assertEquals("""{"first":"id","second":"label"}""", stored)
        assertEquals("id" to "label", adapter.decode(stored))
    }
}
