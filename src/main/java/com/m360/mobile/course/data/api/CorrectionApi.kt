/*
 * Fetches the correction of an answered question or poll with a GET on the element's collection
 * path, then converts it with ApiCorrection.toModel. A CancellationException is rethrown so that
 * coroutine cancellation still propagates. Any other error, network or decoding, is returned as a
 * Failure.
 */
package com.m360.mobile.course.data.api

import com.m360.mobile.course.core.entity.Correction
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlin.coroutines.cancellation.CancellationException

/**
 * The correction of a question, or of a poll, once it has been answered.
 */
internal class CorrectionApi(
    private val client: HttpClient,
) {
    suspend fun getCorrection(courseElementId: Id<CourseElement>, isPoll: Boolean): Either<Correction, Throwable> = try {
        val collection = if (isPoll) CourseElement.Type.POLL.raw else CourseElement.Type.QUESTION.raw
        Success(client.get("$collection/${courseElementId.raw}/correction").body<ApiCorrection>().toModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }
}
