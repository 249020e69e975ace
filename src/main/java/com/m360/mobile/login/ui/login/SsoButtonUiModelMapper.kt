package com.m360.mobile.login.ui.login

import com.m360.mobile.account.core.entity.Sso
import com.m360.mobile.util.ui.Strings

/**
 * One button per SSO, in the given order; the provider's custom text wins over the default label.
 */
class SsoButtonUiModelMapper {
    fun map(ssos: List<Sso>): List<SsoButtonUiModel> = ssos.map { sso ->
        SsoButtonUiModel(
            url = sso.identityProviderUrl,
            text = sso.customTexts?.buttonText ?: Strings.format("log_in_sso", sso.groupName),
        )
    }
}
