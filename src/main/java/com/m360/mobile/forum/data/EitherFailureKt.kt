package com.m360.mobile.forum.data

import com.m360.mobile.util.Either

/**
 * Replaces a failure by the result of [transform]; a success is kept as it is.
 */
internal inline fun <F, S> Either<F, S>.flatMapFailure(transform: (S) -> Either<F, S>): Either<F, S> = when (this) {
    is Either.First -> this
    is Either.Second -> transform(value)
}
