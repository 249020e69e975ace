/*
 * Supplies the corrections navigator to the dependency container, bound to the Activity found in
 * the requesting scope.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.validations.navigation.ContextCorrectionsNavigator
import com.m360.mobile.validations.ui.CorrectionsNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Call-time parameters are ignored, so every call in one scope wraps the same Activity.
 */
internal val CorrectionsNavigatorFactory: Function2<Scope, ParametersHolder, CorrectionsNavigator> =
    { scope, _ -> ContextCorrectionsNavigator(scope.get(Activity::class)) }
