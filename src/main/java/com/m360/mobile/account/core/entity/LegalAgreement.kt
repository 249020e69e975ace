package com.m360.mobile.account.core.entity

/**
 * A legal document the user has to consent to, with the url where it can be read.
 */
sealed class LegalAgreement {
    abstract val url: String

    data class PrivacyPolicy(override val url: String) : LegalAgreement()
    data class ModerationCharter(override val url: String) : LegalAgreement()
    data class MobileTermsOfUse(override val url: String) : LegalAgreement()
    data class PlatformTermsOfUse(override val url: String) : LegalAgreement()

    companion object {
        /**
         * Lists, in display order, the documents that exist and are not agreed to yet.
         */
        fun buildNeededConsents(
            privacyPolicyUrl: String?,
            moderationCharterUrl: String?,
            mobileTermsOfUseUrl: String?,
            platformTermsOfUseUrl: String?,
            privacyPolicyAgreed: Boolean,
            mobileTermsOfUseAgreed: Boolean,
            platformTermsOfUseAgreed: Boolean,
            moderationCharterAgreed: Boolean,
        ): List<LegalAgreement> = listOfNotNull(
            privacyPolicyUrl?.takeUnless { privacyPolicyAgreed }?.let(::PrivacyPolicy),
            moderationCharterUrl?.takeUnless { moderationCharterAgreed }?.let(::ModerationCharter),
            mobileTermsOfUseUrl?.takeUnless { mobileTermsOfUseAgreed }?.let(::MobileTermsOfUse),
            platformTermsOfUseUrl?.takeUnless { platformTermsOfUseAgreed }?.let(::PlatformTermsOfUse),
        )
    }
}
