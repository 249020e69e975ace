package com.m360.android.di

import android.app.Activity

import androidx.fragment.app.Fragment

import com.m360.android.util.navigator.AndroidExternalNavigator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Prefers a Fragment found in the scope over the Activity; the Activity is looked up only when no
 * Fragment is present, and must exist then.
 */
internal object AndroidExternalNavigatorFactory : Function2<Scope, ParametersHolder, AndroidExternalNavigator> {
    // Uses the fragment when one is available in the scope, otherwise the activity.
    override fun invoke(scope: Scope, parameters: ParametersHolder): AndroidExternalNavigator = scope
        .getOrNull<Fragment>()
        ?.let(::AndroidExternalNavigator)
        ?: AndroidExternalNavigator(scope.get<Activity>())
}
