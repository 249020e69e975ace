/*
 * Holds the current user's account as decoded from JSON by kotlinx.serialization, plus the
 * lowest-common-ancestor group and its consent documents.
 */
package com.m360.mobile.account.data.api

import kotlinx.serialization.Serializable

/**
 * Defaulted properties may be absent; _id, companies, groups, administratedGroups, mail, name and
 * crypt have no default, so under default decoder settings the payload must carry them, crypt
 * possibly as null.
 */
@Serializable
data class ApiMe(
    val _id: String,
    val companies: List<String>,
    val hashVersion: Int? = null,
    val groups: List<String>,
    val administratedGroups: List<String>,
    val mail: String,
    val name: String,
    val crypt: String?,
    val defaultPw: Boolean = false,
    val fromSSO: Boolean = false,
    val LCAGroupInfo: LowestCommonAncestorGroupInfo? = null,
    val agreedToPrivacyPolicyAt: String? = null,
    val agreedToModerationCharterAt: String? = null,
    val agreedToTermsOfUseAt: String? = null,
    val username: String? = null,
    val noEmail: Boolean = false,
) {
    /**
     * Only _id is required here.
     */
    @Serializable
    data class LowestCommonAncestorGroupInfo(
        val _id: String,
        val name: String? = null,
        val privacyPolicy: PrivacyPolicy? = null,
        val moderationCharter: ModerationCharter? = null,
        val termsOfUse: TermsOfUse? = null,
    )

    /**
     * PrivacyPolicy, ModerationCharter and TermsOfUse share one shape; an absent
     * isExplicitConsentRequired reads as false.
     */
    @Serializable
    data class PrivacyPolicy(
        val url: String? = null,
        val isExplicitConsentRequired: Boolean = false,
        val modifiedAt: String? = null,
    )

    @Serializable
    data class ModerationCharter(
        val url: String? = null,
        val isExplicitConsentRequired: Boolean = false,
        val modifiedAt: String? = null,
    )

    @Serializable
    data class TermsOfUse(
        val url: String? = null,
        val isExplicitConsentRequired: Boolean = false,
        val modifiedAt: String? = null,
    )
}
