/*
 * Koin module giving each injection point its own new ValidateVideoInteractor.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseplayer.core.interactor.ValidateVideoInteractor
import org.koin.dsl.module

val ValidateVideoInteractorDefinition = module {
    factory { ValidateVideoInteractor() }
}
