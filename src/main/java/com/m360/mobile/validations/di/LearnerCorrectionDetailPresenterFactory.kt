/*
 * Creates a LearnerCorrectionDetailPresenter. It combines a UI coroutine scope supplied by the
 * caller with a mapper, an interactor and a config repository taken from the Koin scope.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.ui.correction.LearnerCorrectionDetailPresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LearnerCorrectionDetailPresenterFactory : (Scope, ParametersHolder) -> LearnerCorrectionDetailPresenter {

    /**
     * The CoroutineScope must be passed as parameter 0, since elementAt reads it by position and
     * class.
     */
    override fun invoke(
        koinScope: Scope,
        params: ParametersHolder,
    ): LearnerCorrectionDetailPresenter =
        LearnerCorrectionDetailPresenter(
            uiScope = params.elementAt(0, CoroutineScope::class),
            uiModelMapper = koinScope.get(),
            interactor = koinScope.get(),
            configRepository = koinScope.get(),
        )
}
