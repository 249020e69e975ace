/*
 * Builds the path navigator from a FragmentActivity in the scope, together with its fragment
 * manager and a URL configuration provider.
 */
package com.m360.android.di

import androidx.fragment.app.FragmentActivity
import com.m360.android.flowcontroller.ActivityPathNavigator
import com.m360.mobile.path.navigation.PathNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The scope must hold a FragmentActivity rather than just an Activity, because its
 * supportFragmentManager is passed in too.
 */
internal val PathNavigatorFactory: Function2<Scope, ParametersHolder, PathNavigator> = { scope, _ ->
    val activity = scope.get<FragmentActivity>()
    ActivityPathNavigator(
        activity = activity,
        fragmentManager = activity.supportFragmentManager,
        urlConfigProvider = scope.get(),
    )
}
