/*
 * IOException holding a parsed ApiError and the raw response body.
 */
package com.m360.mobile.util.network

import java.io.IOException

open class ApiErrorException(
    val error: ApiError,
    val responseBody: String = "",
    cause: Throwable? = null
) : IOException("ID: ${error.id} Msg: ${error.message}", cause)
