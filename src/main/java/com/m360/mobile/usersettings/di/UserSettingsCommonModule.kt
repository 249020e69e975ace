/*
 * Koin module that builds a new UserSettingsPresenter each time one is requested.
 */
package com.m360.mobile.usersettings.di

import com.m360.mobile.usersettings.ui.UserSettingsPresenter
import org.koin.core.module.Module
import org.koin.dsl.module

fun userSettingsCommonModule(): Module = module {
    // All seven arguments are resolved by type from Koin, and each must be registered in a loaded
    // module or creation fails.
    factory { UserSettingsPresenter(get(), get(), get(), get(), get(), get(), get()) }
}
