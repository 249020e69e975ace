package com.m360.mobile.util.error

import com.m360.mobile.util.Either
import com.m360.mobile.util.Success

fun Throwable.toM360Error(): M360Error = this as? M360Error ?: M360Error.Technical(this)

fun report(error: M360Error) {
    com.m360.mobile.util.log.report(error)
}

@JvmName("reportThis")
fun M360Error.report() = report(this)

/**
 * A [M360Error.Business] failure whose id is one of [businessErrors] becomes the matching success;
 * any other outcome is kept.
 */
fun <R, T : R> Either<T, Throwable>.recoverBusinessError(
    vararg businessErrors: Pair<String, R>,
): Either<R, Throwable> = when (this) {
    is Either.First -> this
    is Either.Second -> {
        val id = (value as? M360Error.Business)?.id
        val recovered = businessErrors.firstOrNull { it.first == id }
        if (recovered != null) Success(recovered.second) else this
    }
}
