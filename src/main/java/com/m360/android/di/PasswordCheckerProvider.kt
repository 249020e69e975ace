/*
 * Binds PasswordChecker to a new PasswordCheckerImpl; it needs no dependencies, so the scope and
 * parameters passed in by Koin are ignored.
 */
package com.m360.android.di

import com.m360.android.login.core.model.PasswordCheckerImpl
import com.m360.mobile.login.core.helper.PasswordChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PasswordCheckerProvider : Function2<Scope, ParametersHolder, PasswordChecker> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PasswordChecker =
        PasswordCheckerImpl()
}
