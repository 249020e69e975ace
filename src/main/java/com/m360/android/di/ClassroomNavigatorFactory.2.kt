package com.m360.android.di

import android.app.Activity

import com.m360.android.classroom.navigation.ContextClassroomNavigator
import com.m360.mobile.classroom.navigation.ClassroomNavigator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for ClassroomNavigator; the scope must hold an Activity, otherwise scope.get
 * throws. Parameters are ignored.
 */
internal object ClassroomNavigatorFactory : Function2<Scope, ParametersHolder, ClassroomNavigator> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ClassroomNavigator =
        ContextClassroomNavigator(scope.get<Activity>())
}
