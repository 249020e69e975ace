/*
 * Koin module giving each injection point its own new AttemptResultCalculator.
 */
package com.m360.mobile.player.di

import com.m360.mobile.player.courseplayer.core.interactor.AttemptResultCalculator
import org.koin.dsl.module

val AttemptResultCalculatorDefinition = module {
    factory { AttemptResultCalculator() }
}
