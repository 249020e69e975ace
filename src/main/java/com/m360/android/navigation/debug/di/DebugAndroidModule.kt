/*
 * Registers, as Koin factories, a DebugPresenter built by constructor injection and a
 * LoginActivityDebugDelegate obtained from loginActivityDebugDelegate with the resolving scope.
 */
package com.m360.android.navigation.debug.di

import com.m360.android.login.ui.login.LoginActivityDebugDelegate
import com.m360.android.navigation.debug.presenter.DebugPresenter
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

fun debugAndroidModule() = module {
    factoryOf(::DebugPresenter)
    factory<LoginActivityDebugDelegate> { loginActivityDebugDelegate(this) }
}
