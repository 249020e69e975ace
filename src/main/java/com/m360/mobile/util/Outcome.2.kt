package com.m360.mobile.util

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Runs five jobs concurrently and feeds their First values to transform. A Second from any job
 * short-circuits and is returned as the result. A thrown exception in one job cancels the others
 * through coroutineScope.
 */
suspend inline fun <L, A, B, C, D, E, R> asyncFlatCombine(
    crossinline jobA: suspend () -> Either<L, A>,
    crossinline jobB: suspend () -> Either<L, B>,
    crossinline jobC: suspend () -> Either<L, C>,
    crossinline jobD: suspend () -> Either<L, D>,
    crossinline jobE: suspend () -> Either<L, E>,
    crossinline transform: suspend (A, B, C, D, E) -> Either<L, R>
): Either<L, R> = coroutineScope {
    val promiseA = async { jobA() }
    val promiseB = async { jobB() }
    val promiseC = async { jobC() }
    val promiseD = async { jobD() }
    val promiseE = async { jobE() }

    // All five are awaited before any outcome is inspected, so a failing job does not cancel the
    // rest.
    val outcomeA = promiseA.await()
    val outcomeB = promiseB.await()
    val outcomeC = promiseC.await()
    val outcomeD = promiseD.await()
    val outcomeE = promiseE.await()

    // Failures are checked in order A to E, so the earliest failing job's Second wins over later
    // ones.
    val aCome = when(outcomeA){
        is Either.First -> outcomeA.value
        is Either.Second -> return@coroutineScope Either.second(outcomeA.value)
    }
    val bCome = when(outcomeB){
        is Either.First -> outcomeB.value
        is Either.Second -> return@coroutineScope Either.second(outcomeB.value)
    }
    val cCome = when(outcomeC){
        is Either.First -> outcomeC.value
        is Either.Second -> return@coroutineScope Either.second(outcomeC.value)
    }
    val dCome = when(outcomeD){
        is Either.First -> outcomeD.value
        is Either.Second -> return@coroutineScope Either.second(outcomeD.value)
    }
    val eCome = when(outcomeE){
        is Either.First -> outcomeE.value
        is Either.Second -> return@coroutineScope Either.second(outcomeE.value)
    }

    transform(aCome, bCome, cCome, dCome, eCome)
}
