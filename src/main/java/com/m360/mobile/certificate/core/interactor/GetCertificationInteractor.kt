/*
 * Fetches one certification by id from the repository and turns its two-sided result into a single
 * Response: the success side becomes Success, while the failure side is converted to an M360Error,
 * reported, and then wrapped in Failure.
 */
package com.m360.mobile.certificate.core.interactor

import com.m360.mobile.certificate.core.model.Certification
import com.m360.mobile.certificate.core.repository.CertificateRepository
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class GetCertificationInteractor(
    private val certificateRepository: CertificateRepository
) {

    data class Request(
        val id: Long,
        val freshness: Duration = 1.toDuration(DurationUnit.HOURS)
    )

    sealed class Response {
        data class Success(val certification: Certification) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(request: Request): Response =
        certificateRepository.getCertification(request.id, request.freshness)
            .map { Response.Success(it) }
            .mapSecond { it.toM360Error().also { error -> error.report() } }
            .mapSecond { Response.Failure(it) }
            .merge()
}
