/*
 * Looks up the account user, then loads that user's certification summaries, and returns both in
 * one Response. The raw user id from the account result feeds the summaries call. A failure from
 * either step goes through the same path: it is converted to M360Error, reported once, and wrapped
 * in Failure.
 */
package com.m360.mobile.certificate.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.certificate.core.model.CertificationSummary
import com.m360.mobile.certificate.core.repository.CertificateRepository
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error

class GetUserCertificationSummariesInteractor(
    private val certificateRepository: CertificateRepository,
    private val accountRepository: AccountRepository
) {

    sealed class Response {
        data class Success(
            val userId: String,
            val certificates: List<CertificationSummary>
        ) : Response()

        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(): Response =
        accountRepository.getAccountUser()
            .map { it.id.raw }
            .flatMapFirst { userId ->
                certificateRepository.getAllCertificationSummaries(userId)
                    .map { userId to it }
            }
            .map { Response.Success(it.first, it.second) }
            .mapSecond { it.toM360Error().also { error -> error.report() } }
            .mapSecond { Response.Failure(it) }
            .merge()
}
