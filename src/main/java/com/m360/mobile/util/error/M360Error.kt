package com.m360.mobile.util.error

import com.m360.mobile.util.randomUuid

/**
 * The errors the app shows; each one carries an id to quote when it is reported.
 */
sealed class M360Error(cause: Throwable?, message: String? = cause?.message) : Exception(message, cause) {

    val reportId: String = randomUuid().take(REPORT_ID_LENGTH).uppercase()

    /**
     * No answer, or no network: nothing reached the API.
     */
    class Network(cause: Throwable) : M360Error(cause)

    /**
     * The API answered with a 4xx status; [error] holds the API error when the body had one.
     */
    class ApiRequest(val error: Throwable, httpStatusCode: Int) : M360Error(error) {
        val statusCode: Int = httpStatusCode
    }

    /**
     * The API answered with a 5xx status.
     */
    class Server(cause: Throwable, val statusCode: Int) : M360Error(cause)

    /**
     * The API is down for maintenance (503).
     */
    class Maintenance(cause: Throwable) : M360Error(cause)

    /**
     * A known functional error, named by [id] (the API error code).
     */
    open class Business(val id: String, cause: Throwable? = null) : M360Error(cause, id)

    /**
     * Anything else: a bug or a contract mismatch.
     */
    class Technical(cause: Throwable) : M360Error(cause)

    private companion object {
        const val REPORT_ID_LENGTH = 8
    }
}
