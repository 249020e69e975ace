/*
 * Builds a Koin module that registers the my-trainings interactors, presenters and UI model
 * mappers as factories, so every injection creates a new instance.
 */
package com.m360.mobile.mytrainings.di

import com.m360.mobile.mytrainings.core.interactor.GetMyWorkInteractor
import com.m360.mobile.mytrainings.core.interactor.LoadTrainingInteractor
import com.m360.mobile.mytrainings.ui.MyWorkItemUiModelMapper
import com.m360.mobile.mytrainings.ui.MyWorkPresenter
import com.m360.mobile.mytrainings.ui.MyWorkUiModelMapper
import com.m360.mobile.mytrainings.ui.section.MyWorkDetailPresenter
import com.m360.mobile.mytrainings.ui.section.MyWorkDetailUiModelMapper
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

/**
 * Each call returns a new module; Koin fills each constructor parameter from its loaded
 * definitions and fails when a parameter has no definition.
 */
fun myTrainingsCommonModule() = module {
    factoryOf(::GetMyWorkInteractor)
    factoryOf(::LoadTrainingInteractor)
    // As factories, presenters are never shared between injections, so state held in one does not
    // reach another.
    factoryOf(::MyWorkPresenter)
    factoryOf(::MyWorkDetailPresenter)
    factoryOf(::MyWorkUiModelMapper)
    factoryOf(::MyWorkDetailUiModelMapper)
    factoryOf(::MyWorkItemUiModelMapper)
}
