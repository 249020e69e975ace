/*
 * Supplies the AuthenticationDao for Koin as a PrefsAuthenticationDao built from the Context
 * resolved in the calling scope, ignoring any passed parameters.
 */
package com.m360.android.di

import android.content.Context
import com.m360.android.core.account.data.prefs.PrefsAuthenticationDao
import com.m360.mobile.account.data.AuthenticationDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AccountAuthenticationDaoDefinition : Function2<Scope, ParametersHolder, AuthenticationDao> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): AuthenticationDao {
        return PrefsAuthenticationDao(
            scope.get<Context>(),
        )
    }
}
