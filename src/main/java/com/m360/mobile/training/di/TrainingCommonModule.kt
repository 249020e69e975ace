/*
 * Koin module for the training UI mappers; factoryOf builds a new ProgressUiMapper or
 * DurationUiMapper on each injection.
 */
package com.m360.mobile.training.di

import com.m360.mobile.training.ui.mapper.DurationUiMapper
import com.m360.mobile.training.ui.mapper.ProgressUiMapper
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

fun trainingCommonModule() = module {
    factoryOf(::ProgressUiMapper)
    factoryOf(::DurationUiMapper)
}
