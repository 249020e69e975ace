/*
 * Resolves a PlayerReactionsBarDelegate from the Koin scope attached to the given component on
 * each invocation. The optional qualifier and the lazily supplied parameters are passed straight
 * through to that lookup.
 */
package com.m360.android.player.courseelements.ui.sheet.view

import android.content.ComponentCallbacks
import com.m360.android.player.reactions.bar.ui.view.PlayerReactionsBarDelegate
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SheetReactionsBarDelegateInject(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?) :
    Function0<Any?>,
    Lambda<Any?>(0) {
    override fun invoke(): Any? = callbacks.getKoinScope().get(PlayerReactionsBarDelegate::class, qualifier, parameters)
}
