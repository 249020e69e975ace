/*
 * Holds exactly one of two values, a First or a Second, and lets callers transform or inspect it
 * without checking the case themselves. The map, flatMap, onSuccess, getOrElse and fold helpers
 * treat First as the success side and Second as the failure side, so a chain changes a First and
 * passes a Second through as it is.
 */
package com.m360.mobile.util

sealed class Either<out F, out S> {
    data class First<out F, out S>(val value: F) : Either<F, S>()
    data class Second<out F, out S>(val value: S) : Either<F, S>()

    val isFirst: Boolean get() = this is First
    val isSecond: Boolean get() = this is Second

    val firstOrNull: F? get() = (this as? First)?.value

    val secondOrNull: S? get() = (this as? Second)?.value

    inline fun <R> mapFirst(transform: (F) -> R): Either<R, S> = when (this) {
        is First -> First(transform(value))
        is Second -> Second(value)
    }

    inline fun <R> mapSecond(transform: (S) -> R): Either<F, R> = when (this) {
        is First -> First(value)
        is Second -> Second(transform(value))
    }

    inline fun <R> mapError(transform: (S) -> R): Either<F, R> = mapSecond(transform)

    /**
     * A First is replaced by whatever transform returns, which may be a Second that then skips
     * later steps; a Second is rebuilt without calling transform.
     */
    inline fun <R> flatMapFirst(transform: (F) -> Either<R, @UnsafeVariance S>): Either<R, S> = when (this) {
        is First -> transform(value)
        is Second -> Second(value)
    }

    inline fun <R> map(transform: (F) -> R): Either<R, S> = mapFirst(transform)

    inline fun <R> flatMap(transform: (F) -> Either<R, @UnsafeVariance S>): Either<R, S> = flatMapFirst(transform)

    /**
     * Returns the same instance, so side effects can sit inside a call chain.
     */
    inline fun onFirst(action: (F) -> Unit): Either<F, S> {
        if (this is First) action(value)
        return this
    }

    inline fun onSecond(action: (S) -> Unit): Either<F, S> {
        if (this is Second) action(value)
        return this
    }

    inline fun onSuccess(action: (F) -> Unit): Either<F, S> = onFirst(action)

    inline fun onFailure(action: (S) -> Unit): Either<F, S> = onSecond(action)

    inline fun getOrElse(onFailure: (S) -> @UnsafeVariance F): F = when (this) {
        is First -> value
        is Second -> onFailure(value)
    }

    inline fun <R> fold(onSuccess: (F) -> R, onError: (S) -> R): R = when (this) {
        is First -> onSuccess(value)
        is Second -> onError(value)
    }

    /**
     * The value of either side, as the common type the caller expects.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> merge(): T = when (this) {
        is First -> value as T
        is Second -> value as T
    }

    companion object {
        /**
         * The return type is Either, not First or Second, so the result is typed as the general
         * case.
         */
        fun <F, S> first(value: F): Either<F, S> = First(value)
        fun <F, S> second(value: S): Either<F, S> = Second(value)
    }
}
