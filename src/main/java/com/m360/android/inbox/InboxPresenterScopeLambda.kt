/*
 * Binds a Koin instance to a presenter factory. The result needs only a coroutine scope and passes
 * both to createPresenter.
 */
package com.m360.android.inbox

import kotlinx.coroutines.CoroutineScope

import org.koin.core.Koin

internal class InboxPresenterScopeLambda(
    private val createPresenter: (Koin, CoroutineScope) -> Any,
    private val koin: Koin
) : (CoroutineScope) -> Any {
    override fun invoke(scope: CoroutineScope): Any {
        return createPresenter(koin, scope)
    }
}
