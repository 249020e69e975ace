/*
 * Resolves a UserNavigator from the Koin scope of the given component whenever it is invoked,
 * passing the optional qualifier and parameters through to Koin, which throws if nothing matches.
 */
package com.m360.android.forum.ui.forum.view

import android.content.ComponentCallbacks
import com.m360.mobile.user.navigation.UserNavigator
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class UserNavigatorInjectLambda(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): () -> UserNavigator {
    override fun invoke(): UserNavigator {
        return callbacks.getKoinScope().get(qualifier, parameters)
    }
}
