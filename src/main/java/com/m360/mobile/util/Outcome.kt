package com.m360.mobile.util

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// Runs all jobs concurrently; the first failure in job order is returned, otherwise the results are combined.
internal suspend inline fun <A, B, C, D, R> asyncFlatCombine(
    crossinline transform: suspend (A, B, C, D) -> Either<R, Anomaly>,
    crossinline jobA: suspend () -> Either<A, Anomaly>,
    crossinline jobB: suspend () -> Either<B, Anomaly>,
    crossinline jobC: suspend () -> Either<C, Anomaly>,
    crossinline jobD: suspend () -> Either<D, Anomaly>,
): Either<R, Anomaly> = coroutineScope {
    val deferredA = async { jobA() }
    val deferredB = async { jobB() }
    val deferredC = async { jobC() }
    val deferredD = async { jobD() }

    // Every job is awaited before any result is checked, so a failure in jobA still waits for
    // jobB, jobC and jobD to finish.
    val resultA = deferredA.await()
    val resultB = deferredB.await()
    val resultC = deferredC.await()
    val resultD = deferredD.await()
    // Checked in job order, so if jobB and jobD both fail, jobB's anomaly is returned even if jobD
    // finished first.
    val a = when (resultA) {
        is Either.First -> resultA.value
        is Either.Second -> return@coroutineScope Either.second(resultA.value)
    }
    val b = when (resultB) {
        is Either.First -> resultB.value
        is Either.Second -> return@coroutineScope Either.second(resultB.value)
    }
    val c = when (resultC) {
        is Either.First -> resultC.value
        is Either.Second -> return@coroutineScope Either.second(resultC.value)
    }
    val d = when (resultD) {
        is Either.First -> resultD.value
        is Either.Second -> return@coroutineScope Either.second(resultD.value)
    }

    // Reached only when all four jobs succeeded; transform's own Either is returned as is.
    transform(a, b, c, d)
}
