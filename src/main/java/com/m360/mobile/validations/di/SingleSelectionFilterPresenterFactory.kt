/*
 * Creates a SingleSelectionFilterPresenter that depends on the ValidationFilterRepository directly
 * rather than on interactors. Its main coroutine scope is passed in by the caller.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.ui.filter.detail.SingleSelectionFilterPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SingleSelectionFilterPresenterFactory : (Scope, ParametersHolder) -> SingleSelectionFilterPresenter {

    /**
     * The scope given as parameter 0 becomes the presenter's mainScope, and the repository
     * resolves from Koin by type.
     */
    override fun invoke(
        koinScope: Scope,
        params: ParametersHolder,
    ): SingleSelectionFilterPresenter =
        SingleSelectionFilterPresenter(
            mainScope = params.elementAt(0, CoroutineScope::class),
            validationFilterRepository = koinScope.get(),
        )
}
