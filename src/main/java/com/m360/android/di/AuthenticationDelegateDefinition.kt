/*
 * Supplies a LogoutAuthenticationDelegate as the AuthenticationDelegate, built with the context
 * from the container.
 */
package com.m360.android.di

import com.m360.android.util.LogoutAuthenticationDelegate
import com.m360.mobile.util.network.AuthenticationDelegate
import org.koin.core.definition.Definition

val AuthenticationDelegateDefinition: Definition<AuthenticationDelegate> = {
    LogoutAuthenticationDelegate(
        context = get(),
        accountRepository = { get() },
    )
}
