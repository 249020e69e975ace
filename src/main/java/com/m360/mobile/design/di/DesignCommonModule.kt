/*
 * Koin module giving a new ErrorUiModelMapper on each injection.
 */
package com.m360.mobile.design.di

import com.m360.mobile.design.ErrorUiModelMapper
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

fun designCommonModule() = module {
    factoryOf(::ErrorUiModelMapper)
}
