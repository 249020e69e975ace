/*
 * Tests the Either result helpers: `combine` over fixed arities, lists and maps, `outcomeCatching`
 * with `recover` and `getOrDefault`, and `asyncFlatCombine`. Each test builds Success and Failure
 * values directly. It then checks either the value from `getOrThrow` or, with `assertSame`, the
 * exact exception object that was passed in.
 */
package com.m360.mobile.util

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class OutcomeTest {

    /**
     * These are two distinct instances checked by identity, so each assertion shows which input's
     * failure came out.
     */
    private val first = IllegalStateException("first")
    private val second = IllegalArgumentException("second")

    @Test
    fun combineRunsTransformOnlyWhenAllSucceedAndReportsTheLeftmostFailure() {
        assertEquals(3, combine(Success(1), Success(2)) { a, b -> a + b }.getOrThrow())

        var ran = false
        // `ran` stays false only if the transform is skipped when an argument fails. With two
        // failures, the first argument's exception is the one expected.
        val failed = combine(Success(1), Failure<Int>(first), Failure<Int>(second)) { _, _, _ -> ran = true }
        assertSame(first, failed.exceptionOrNull())
        assertTrue(!ran)
    }

    @Test
    fun collectionAndMapCombineKeepOrderAndTheFirstFailure() {
        assertEquals(listOf(1, 2), listOf(Success(1), Success(2)).combine().getOrThrow())
        // An empty list combines to a Success holding an empty list, not to a failure.
        assertEquals(emptyList<Int>(), emptyList<Either<Int, Throwable>>().combine().getOrThrow())
        assertSame(first, listOf(Success(1), Failure(first), Failure(second)).combine().exceptionOrNull())
        // For a map, the failing entry's exception is reported. Here only key b fails.
        assertSame(second, mapOf("a" to Success(1), "b" to Failure<Int>(second)).combine().exceptionOrNull())
    }

    @Test
    fun outcomeCatchingAndRecoverTurnThrowsIntoValues() {
        val caught = outcomeCatching<Int> { throw first }
        assertSame(first, caught.exceptionOrNull())
        // `recover` gives a new Success of 7. `caught` itself still fails, as the `getOrDefault`
        // on the next line shows by returning 5.
        assertEquals(7, caught.recover { 7 }.getOrThrow())
        assertEquals(5, caught.getOrDefault(5))
    }

    @Test
    fun asyncFlatCombineWaitsForAllAndReturnsTheEarliestFailure() = runBlocking {
        // Both blocks fail. The expected exception is the first block's, so the reported failure
        // follows argument order.
        val result = asyncFlatCombine(
            { Failure<Int>(first) },
            { Failure<Int>(second) },
        ) { a, b -> Success(a + b) }
        assertSame(first, result.exceptionOrNull())
    }
}
