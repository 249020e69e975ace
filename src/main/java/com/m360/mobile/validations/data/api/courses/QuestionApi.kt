/*
 * Requests one question by id from the questions endpoint through a Ktor HttpClient and
 * deserializes the body into ApiQuestion. Any error is returned as Failure, except coroutine
 * cancellation.
 */
package com.m360.mobile.validations.data.api.courses

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlin.coroutines.cancellation.CancellationException

class QuestionApi(private val client: HttpClient) {

    suspend fun getQuestion(questionId: String): Either<ApiQuestion, Throwable> =
        try {
            Success(client.get("questions/$questionId").body<ApiQuestion>())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
}
