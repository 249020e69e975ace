/*
 * Classifies failed api requests by their status code and by the error body carried in their
 * cause.
 */
@file:JvmName("ProcessDeepLinkInteractorKt")

package com.m360.mobile.deeplink

import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.network.ApiErrorException
import io.ktor.http.HttpStatusCode

/**
 * True only for a 401 whose ApiErrorException body reports a token error; a 401 without that cause
 * gives false.
 */
internal fun Throwable.isInvalidTokenError(): Boolean =
    this is M360Error.ApiRequest
        && statusCode == HttpStatusCode.Unauthorized.value
        && (cause as? ApiErrorException)?.error?.isTokenError() == true

internal fun Throwable.isVisibilityError(): Boolean =
    this is M360Error.ApiRequest
        && statusCode == HttpStatusCode.Forbidden.value
        && (cause as? ApiErrorException)?.error?.isVisibilityError() == true
