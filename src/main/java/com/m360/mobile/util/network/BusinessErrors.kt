package com.m360.mobile.util.network

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.error.M360Error

/**
 * A failure carrying an API error whose code is one of [errorCodes] becomes a
 * [M360Error.Business] with that code; any other outcome is kept.
 */
fun <T> Either<T, Throwable>.mapApiToBusinessErrors(vararg errorCodes: String): Either<T, Throwable> =
    when (this) {
        is Either.First -> this
        is Either.Second -> {
            val apiErrorException = when (val error = value) {
                is ApiErrorException -> error
                is M360Error.ApiRequest -> error.error as? ApiErrorException
                else -> null
            }
            val code = apiErrorException?.error?.message
            if (code != null && code in errorCodes) {
                Failure(M360Error.Business(code, value))
            } else {
                this
            }
        }
    }
