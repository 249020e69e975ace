package com.m360.android.di

import android.app.Activity

import com.m360.android.classroom.navigation.ContextLocationNavigator
import com.m360.mobile.classroom.navigation.LocationNavigator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for LocationNavigator; needs an Activity in the scope, or get throws. Parameters
 * are never read.
 */
internal object LocationNavigatorFactory : Function2<Scope, ParametersHolder, LocationNavigator> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LocationNavigator =
        ContextLocationNavigator(scope.get<Activity>())
}
