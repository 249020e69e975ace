/*
 * Builds Koin scopes keyed by a string id and links each one to the host activity's or fragment's
 * own scope. The lazy helpers defer this until first access. The `getOrCreateScope` functions
 * reuse a scope already registered under the id, or else create one whose qualifier is named after
 * the id. They can also close the custom scope when the host scope closes.
 */
package com.m360.android.util.di

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.getKoin
import org.koin.androidx.scope.createActivityRetainedScope
import org.koin.androidx.scope.createFragmentScope
import org.koin.androidx.scope.getScopeOrNull
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback

/**
 * Provides a [Lazy] [Scope] instance linked to given `scopeId`
 */
fun ComponentActivity.activityCustomScope(scopeId: String, closeWithParent: Boolean = true) =
    lazy { getOrCreateScope(scopeId, closeWithParent) }

/**
 * Provides a [Lazy] [Scope] instance linked to given `scopeId`
 */
fun Fragment.fragmentCustomScope(
    scopeId: String,
    useParentActivityScope: Boolean = true,
    closeWithParent: Boolean = false
) =
    lazy { getOrCreateScope(scopeId, useParentActivityScope, closeWithParent) }

fun ComponentActivity.getOrCreateScope(
    scopeId: String,
    closeWithParent: Boolean = true
): Scope {
    // Reuses the activity-retained scope if one exists, so repeated calls do not create a second
    // host scope.
    val scope = getScopeOrNull() ?: createActivityRetainedScope()
    // Hosts asking for the same id get the same scope instance, and each call links it to one more
    // host scope.
    val customScope = getKoin().getScopeOrNull(scopeId) ?: getKoin().createScope(scopeId, named(scopeId))
    customScope.linkTo(scope)

    // With the default `true`, closing this activity's scope also closes the shared custom scope,
    // even while other hosts are linked to it.
    if (closeWithParent) {
        scope.registerCallback(object : ScopeCallback {
            override fun onScopeClose(scope: Scope) {
                customScope.close()
            }
        })
    }

    return customScope
}

fun Fragment.getOrCreateScope(
    scopeId: String,
    useParentActivityScope: Boolean = true,
    closeWithParent: Boolean = false
): Scope {
    val scope = getScopeOrNull() ?: createFragmentScope(useParentActivityScope)
    val customScope = getKoin().getScopeOrNull(scopeId) ?: getKoin().createScope(scopeId, named(scopeId))
    customScope.linkTo(scope)

    // The close callback is registered only for a fragment scope not tied to the parent activity.
    // With the defaults (`true`, `false`), this function leaves the custom scope open when the
    // fragment scope closes.
    if (!useParentActivityScope && closeWithParent) {
        scope.registerCallback(object : ScopeCallback {
            override fun onScopeClose(scope: Scope) {
                customScope.close()
            }
        })
    }

    return customScope
}
