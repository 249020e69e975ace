/*
 * Converts API SSO data into the core Sso entity and drops any entry whose type cannot be mapped.
 */
package com.m360.mobile.account.data.api

import com.m360.mobile.account.core.entity.Sso
import com.m360.mobile.util.log.Logger

/**
 * Yields null when the type maps to null. Otherwise it copies the fields, with mixed becoming
 * isMixed, and builds CustomTexts only when loginCustomTexts is present.
 */
internal fun ApiSso.toSso(): Sso? =
  type.toSsoType()?.let { type ->
    Sso(
      groupId = groupId,
      groupName = groupName,
      type = type,
      groupSubdomain = groupSubdomain,
      identityProviderUrl = identityProviderUrl,
      isMixed = mixed,
      customTexts = loginCustomTexts?.let { loginCustomTexts ->
        Sso.CustomTexts(
          title = loginCustomTexts.ssoTitle,
          buttonText = loginCustomTexts.ssoButton,
        )
      }
    )
  }

internal fun ApiSso.Type?.toSsoType(): Sso.Type? =
  when (this) {
    ApiSso.Type.none -> Sso.Type.NONE
    ApiSso.Type.oidc -> Sso.Type.OIDC
    ApiSso.Type.saml -> Sso.Type.SAML
    ApiSso.Type.jwt -> Sso.Type.JWT
    // A missing type is reported to Logger as an exception but not thrown, and maps to null.
    null -> {
      Logger.report(IllegalArgumentException("Unknown ApiSso.Type"))
      null
    }
  }
