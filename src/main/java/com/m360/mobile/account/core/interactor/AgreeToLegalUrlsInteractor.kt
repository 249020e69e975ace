/*
 * Records the user's consent to a list of legal agreements and reduces the per-agreement results
 * into a single Response. Mobile terms of use are stored as a local setting, while each other
 * agreement kind calls its own account API endpoint. The results are combined into one outcome,
 * and a Throwable outcome is converted, reported and wrapped in Failure.
 */
package com.m360.mobile.account.core.interactor

import com.m360.mobile.account.core.entity.LegalAgreement
import com.m360.mobile.account.data.api.AccountApi
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.combine
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.settings.Settings

class AgreeToLegalUrlsInteractor(
    private val accountApi: AccountApi,
    private val settings: Settings,
) {

    sealed class Response {
        object Success : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(agreements: List<LegalAgreement>): Response {
        // The map is inline, so each suspend call to consent runs one after another in list order.
        val outcome = agreements.map { agreement ->
            consent(agreement)
        }.combine().map {
            // The combined value itself is discarded; only whether the outcome succeeded matters.
            Response.Success
        }
        return when (outcome) {
            is Either.First -> outcome.value
            is Either.Second -> {
                val error = outcome.value.toM360Error()
                // The error is reported here, so callers receive a Failure that has already been
                // reported.
                error.report()
                Response.Failure(error)
            }
        }
    }

    private suspend fun consent(
        agreement: LegalAgreement,
    ): Either<Any, Throwable> =
        when (agreement) {
            // Mobile terms are only recorded locally, keyed by their URL
            is LegalAgreement.MobileTermsOfUse -> try {
                // The URL string is the settings key and true is its value; an exception thrown by
                // write becomes a Failure, so it takes the same reporting path as API errors.
                settings.write(agreement.url, true)
                Success(Unit)
            } catch (e: Throwable) {
                Failure(e)
            }
            is LegalAgreement.PlatformTermsOfUse -> accountApi.agreeToPlatformTermsOfUse()
            is LegalAgreement.ModerationCharter -> accountApi.agreeToModerationCharter()
            is LegalAgreement.PrivacyPolicy -> accountApi.agreeToPrivacyPolicy()
        }
}
