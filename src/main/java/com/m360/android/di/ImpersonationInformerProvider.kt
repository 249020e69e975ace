/*
 * Builds an ImpersonationInformer that combines a coroutine scope supplied by the caller with an
 * impersonation presenter resolved from Koin.
 */
package com.m360.android.di

import com.m360.android.util.ImpersonationInformer
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ImpersonationInformerProvider :
    Function2<Scope, ParametersHolder, ImpersonationInformer> {
    override operator fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ImpersonationInformer {
        return ImpersonationInformer(
            scope = parameters.elementAt(0, CoroutineScope::class),
            impersonationPresenter = scope.get(),
        )
    }
}
