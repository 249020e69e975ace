package com.m360.mobile.feed.di

import com.m360.mobile.feed.core.boundary.BlockedIdsRepository
import com.m360.mobile.feed.core.interactor.BlockedIdsInteractor
import com.m360.mobile.feed.data.DaoBlockedIdsRepository
import org.koin.core.module.Module
import org.koin.dsl.module

fun feedCommonModule(): Module = module {
    factory<BlockedIdsRepository> { DaoBlockedIdsRepository(get(), get()) }
    factory { BlockedIdsInteractor(get()) }
}
