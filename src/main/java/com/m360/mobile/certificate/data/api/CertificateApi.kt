/*
 * Fetches certificate data through the injected HttpClient: a path's certificate outline, a user's
 * certification summaries and one certification as JSON, each deserialized into its Api model
 * type; ids are placed into the request path as given.
 */
package com.m360.mobile.certificate.data.api

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import io.ktor.client.HttpClient
import kotlin.coroutines.cancellation.CancellationException
import io.ktor.client.call.body
import io.ktor.client.request.get

/**
 * Each call wraps its request in try/catch and returns Failure rather than throwing, so callers
 * branch on the Either; coroutine cancellation is thrown on.
 */
class CertificateApi(private val client: HttpClient) {

    internal suspend fun getCertificateOutline(
        pathId: String,
    ): Either<ApiCertificateOutline, Throwable> = try {
        // body() fails if the response content does not match ApiCertificateOutline, and that
        // error lands in the catch-all below.
        Success(client.get("paths/$pathId/certificateOutline").body<ApiCertificateOutline>())
    } catch (e: CancellationException) {
        // Rethrowing keeps coroutine cancellation working; without it the catch-all would turn a
        // cancelled call into a Failure.
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    internal suspend fun getAllCertificationSummaries(
        userId: String,
    ): Either<List<ApiCertificationSummary>, Throwable> = try {
        Success(client.get("users/$userId/certifications").body<List<ApiCertificationSummary>>())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    internal suspend fun getCertification(
        uid: Long,
    ): Either<ApiCertification, Throwable> = try {
        // The Long uid is written in decimal, so uid 42 requests "certification/42/json".
        Success(client.get("certification/$uid/json").body<ApiCertification>())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }
}
