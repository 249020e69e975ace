package com.m360.android.login.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Android side of sign-in. Its navigators, flow controller and debug delegate are registered with
 * the navigation and debug modules, and the password checker is handed to loginCommonModule, so
 * nothing is left to declare here.
 */
fun loginAndroidModule(): Module = module { }
