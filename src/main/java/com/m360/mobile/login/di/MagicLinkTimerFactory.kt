/*
 * Creates a MagicLinkTimer whose appScope is the CoroutineScope resolved from the Koin scope. Call
 * parameters are ignored.
 */
package com.m360.mobile.login.di

import com.m360.mobile.login.core.helper.MagicLinkTimer
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MagicLinkTimerFactory : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(scope: Scope, parameters: ParametersHolder) = MagicLinkTimer(
        appScope = scope.get<CoroutineScope>()
    )
}
