package com.m360.mobile.account.core.interactor

import com.m360.mobile.account.data.api.AccountApi
import com.m360.mobile.account.data.api.ApiMe
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.settings.Settings
import com.m360.mobile.util.ui.Strings

/**
 * Reads the legal documents of the user's platform (from the lowest common ancestor group, with the
 * app's defaults when the group sets none) and whether each one is already agreed to. Mobile terms
 * are agreed locally, keyed by their url (see AgreeToLegalUrlsInteractor).
 */
class GetLegalUrlsInteractor(
    private val accountApi: AccountApi,
    private val settings: Settings,
) {

    sealed class Response {
        data class Success(
            val privacyPolicyUrl: String,
            val moderationCharterUrl: String?,
            val mobileTermsOfUseUrl: String,
            val platformTermsOfUseUrl: String,
            val privacyPolicyAgreed: Boolean,
            val moderationCharterAgreed: Boolean,
            val mobileTermsOfUseAgreed: Boolean,
            val platformTermsOfUseAgreed: Boolean,
        ) : Response()

        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(): Response = when (val me = accountApi.getMe()) {
        is Either.First -> me.value.toResponse()
        is Either.Second -> {
            val error = me.value.toM360Error()
            error.report()
            Response.Failure(error)
        }
    }

    private fun ApiMe.toResponse(): Response.Success {
        val group = LCAGroupInfo
        val mobileTermsOfUseUrl = Strings.get(MOBILE_TERMS_OF_USE_URL)
        return Response.Success(
            privacyPolicyUrl = group?.privacyPolicy?.url ?: Strings.get(PRIVACY_POLICY_URL),
            moderationCharterUrl = group?.moderationCharter?.url,
            mobileTermsOfUseUrl = mobileTermsOfUseUrl,
            platformTermsOfUseUrl = group?.termsOfUse?.url ?: Strings.get(PLATFORM_TERMS_OF_USE_URL),
            privacyPolicyAgreed = isAgreed(
                isExplicitConsentRequired = group?.privacyPolicy?.isExplicitConsentRequired ?: false,
                agreedAt = agreedToPrivacyPolicyAt,
                modifiedAt = group?.privacyPolicy?.modifiedAt,
            ),
            moderationCharterAgreed = isAgreed(
                isExplicitConsentRequired = group?.moderationCharter?.isExplicitConsentRequired ?: false,
                agreedAt = agreedToModerationCharterAt,
                modifiedAt = group?.moderationCharter?.modifiedAt,
            ),
            mobileTermsOfUseAgreed = settings.readBool(mobileTermsOfUseUrl),
            platformTermsOfUseAgreed = isAgreed(
                isExplicitConsentRequired = group?.termsOfUse?.isExplicitConsentRequired ?: false,
                agreedAt = agreedToTermsOfUseAt,
                modifiedAt = group?.termsOfUse?.modifiedAt,
            ),
        )
    }

    /**
     * A document needs consent only when the platform requires it explicitly and the user has not
     * agreed since its last change (ISO-8601 dates compare as text).
     */
    private fun isAgreed(isExplicitConsentRequired: Boolean, agreedAt: String?, modifiedAt: String?): Boolean =
        !isExplicitConsentRequired || (agreedAt != null && (modifiedAt == null || agreedAt >= modifiedAt))

    companion object {
        private const val PRIVACY_POLICY_URL = "legal_privacy_policy_url"
        private const val MOBILE_TERMS_OF_USE_URL = "legal_mobile_terms_of_use_url"
        private const val PLATFORM_TERMS_OF_USE_URL = "legal_platform_terms_of_use_url"
    }
}
