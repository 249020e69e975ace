package com.m360.mobile.util

sealed class Either<out F, out S> {
    data class First<out F, out S>(val value: F) : Either<F, S>()
    data class Second<out F, out S>(val value: S) : Either<F, S>()

    val isFirst: Boolean get() = this is First
    val isSecond: Boolean get() = this is Second

    /**
     * Null also when a First holds a null value, so this cannot tell that case from Second.
     */
    val firstOrNull: F? get() = (this as? First)?.value

    val secondOrNull: S? get() = (this as? Second)?.value

    companion object {
        /**
         * The return type is declared as Either so callers get the sealed type, not First or
         * Second.
         */
        fun <F, S> first(first: F): Either<F, S> = First(first)
        fun <F, S> second(second: S): Either<F, S> = Second(second)
    }
}
