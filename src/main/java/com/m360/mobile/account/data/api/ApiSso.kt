package com.m360.mobile.account.data.api

import kotlinx.serialization.Serializable

/**
 * An SSO descriptor as the API sends it; an unknown type decodes as null.
 */
@Serializable
data class ApiSso(
    val groupId: String,
    val groupName: String,
    val type: Type? = null,
    val groupSubdomain: String? = null,
    val identityProviderUrl: String,
    val mixed: Boolean? = null,
    val loginCustomTexts: LoginCustomTexts? = null,
) {
    @Suppress("EnumEntryName")
    @Serializable
    enum class Type {
        none,
        oidc,
        saml,
        jwt,
    }

    @Serializable
    data class LoginCustomTexts(
        val ssoTitle: String? = null,
        val ssoButton: String? = null,
    )
}
