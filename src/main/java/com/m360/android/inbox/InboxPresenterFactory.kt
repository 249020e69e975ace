package com.m360.android.inbox

import com.m360.mobile.inbox.ui.InboxPresenter

import kotlinx.coroutines.CoroutineScope

import org.koin.core.Koin

// Resolves the presenter from the root scope, bound to the given coroutine scope.
private val inboxPresenterFactory: Koin.(CoroutineScope) -> InboxPresenter = { scope ->
    get<InboxPresenter>(parameters = InboxPresenterParameters(scope))
}
