/*
 * Provides ValidationsNavigator as an AndroidValidationsNavigator. Its activity comes from the
 * first injected parameter, which must be an AppCompatActivity, and is not resolved from the
 * scope.
 */
package com.m360.android.di

import androidx.appcompat.app.AppCompatActivity
import com.m360.android.validations.AndroidValidationsNavigator
import com.m360.mobile.validations.navigation.ValidationsNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ValidationsNavigatorFactory: Scope.(ParametersHolder) -> ValidationsNavigator = { (activity: AppCompatActivity) ->
	AndroidValidationsNavigator(activity)
}
