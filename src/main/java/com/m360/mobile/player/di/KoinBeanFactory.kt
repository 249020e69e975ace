package com.m360.mobile.player.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Base of the player's Koin factories written as classes: each builds its bean from the scope it
 * is resolved in and the parameters given at injection.
 */
internal abstract class KoinBeanFactory<T> {
    abstract fun Scope.invoke(parameters: ParametersHolder): T
}
