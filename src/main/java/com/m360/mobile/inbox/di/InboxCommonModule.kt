/*
 * Registers the inbox's API, repository, interactors, mappers and presenter in a Koin module, each
 * as a factory, so every injection builds a new instance with its constructor dependencies
 * resolved from Koin.
 */
package com.m360.mobile.inbox.di

import com.m360.mobile.inbox.core.interactor.GetInboxNotificationsInteractor
import com.m360.mobile.inbox.core.interactor.GetInboxStatsInteractor
import com.m360.mobile.inbox.core.interactor.UpdateInboxReadStatusInteractor
import com.m360.mobile.inbox.core.repository.InboxRepository
import com.m360.mobile.inbox.data.ApiInboxRepository
import com.m360.mobile.inbox.data.api.InboxApi
import com.m360.mobile.inbox.ui.InboxNotificationUiModelMapper
import com.m360.mobile.inbox.ui.InboxPresenter
import com.m360.mobile.inbox.ui.InboxStatsUiModelMapper
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

fun inboxCommonModule() = module {
    factoryOf(::InboxApi)
    // bind exposes ApiInboxRepository under the InboxRepository interface, which the interactors
    // ask for.
    factoryOf(::ApiInboxRepository) { bind<InboxRepository>() }
    factoryOf(::GetInboxNotificationsInteractor)
    factoryOf(::GetInboxStatsInteractor)
    factoryOf(::UpdateInboxReadStatusInteractor)
    factoryOf(::InboxStatsUiModelMapper)
    factoryOf(::InboxNotificationUiModelMapper)
    factoryOf(::InboxPresenter)
}
