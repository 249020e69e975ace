package com.m360.mobile.util

import java.text.Normalizer
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException

private val EMAIL_REGEX = Regex("^[A-Za-z0-9._%+'-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

fun String.isEmailValid(): Boolean = EMAIL_REGEX.matches(trim())

/**
 * Lower case, without accents nor surrounding blanks, so that "Élève " matches "eleve".
 */
fun String.normalizeForComparison(): String =
    Normalizer.normalize(trim().lowercase(), Normalizer.Form.NFD)
        .replace(Regex("\\p{InCombiningDiacriticalMarks}+"), "")

fun randomUuid(): String = UUID.randomUUID().toString()

/**
 * Every Throwable thrown by [block] becomes a failed outcome.
 */
inline fun <R> runCatching(block: () -> R): Either<R, Throwable> =
    try {
        Success(block())
    } catch (e: Throwable) {
        Failure(e)
    }

/**
 * Like [runCatching], but a cancellation is rethrown so the calling coroutine stops.
 */
suspend inline fun <R> runSuspendCatching(crossinline block: suspend () -> R): Either<R, Throwable> =
    try {
        Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }
