/*
 * Creates a ValidationFilterListPresenter that pairs the caller's main coroutine scope with a
 * filter-loading interactor and the ValidationFilterRepository from Koin.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.ui.filter.list.ValidationFilterListPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ValidationFilterListPresenterFactory : (Scope, ParametersHolder) -> ValidationFilterListPresenter {

    /**
     * The CoroutineScope must be passed first, and the other two dependencies resolve from the
     * scope by type.
     */
    override fun invoke(
        koinScope: Scope,
        params: ParametersHolder,
    ): ValidationFilterListPresenter =
        ValidationFilterListPresenter(
            mainScope = params.elementAt(0, CoroutineScope::class),
            loadValidationFilterInteractor = koinScope.get(),
            validationFilterRepository = koinScope.get(),
        )
}
