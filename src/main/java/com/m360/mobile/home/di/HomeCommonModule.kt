/*
 * Builds a Koin module registering the home interactor, presenters and UI mapper, resolving each
 * constructor's arguments from the container.
 */
package com.m360.mobile.home.di

import com.m360.mobile.home.core.interactor.LoadHomeInteractor
import com.m360.mobile.home.ui.HomePresenter
import com.m360.mobile.home.ui.HomeUiModelMapper
import com.m360.mobile.home.ui.LegalAgreementsPresenter
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

fun homeCommonModule() = module {
    // factoryOf gives every injection a fresh instance, so no state is shared between callers.
    factoryOf(::LoadHomeInteractor)
    factoryOf(::HomePresenter)
    factoryOf(::HomeUiModelMapper)
    factoryOf(::LegalAgreementsPresenter)
}
