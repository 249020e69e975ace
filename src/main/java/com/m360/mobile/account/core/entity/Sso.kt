/*
 * Describes one single sign-on entry point: the group it belongs to, its protocol type, its
 * identity provider address and optional custom texts.
 */
package com.m360.mobile.account.core.entity

/**
 * A single sign-on entry point of a group.
 */
data class Sso(
    val groupId: String,
    val groupName: String,
    val type: Type,
    val groupSubdomain: String?,
    val identityProviderUrl: String,
    val isMixed: Boolean?,
    val customTexts: CustomTexts?,
) {
    enum class Type {
        NONE,
        OIDC,
        SAML,
        JWT,
    }

    data class CustomTexts(
        val title: String?,
        val buttonText: String?,
    )
}
