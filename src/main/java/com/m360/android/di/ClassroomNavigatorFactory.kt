/*
 * Builds the classroom navigator from the current scope, so it always gets the Activity that scope
 * holds.
 */
package com.m360.android.di

import android.app.Activity
import com.m360.android.classroom.navigation.ContextClassroomNavigator
import com.m360.mobile.classroom.navigation.ClassroomNavigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Ignores call-time parameters; the second dependency is resolved by the type the
 * ContextClassroomNavigator constructor expects.
 */
internal val ClassroomNavigatorFactory: Function2<Scope, ParametersHolder, ClassroomNavigator> =
    { scope, _ ->
        ContextClassroomNavigator(
            scope.get(Activity::class),
            scope.get(),
        )
    }
