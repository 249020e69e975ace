/*
 * Registers the group API, repositories and image factory in a Koin module; each entry is a
 * factory, so every lookup builds a new instance.
 */
package com.m360.mobile.group.di

import com.m360.mobile.group.core.boundary.GroupMessageRepository
import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.group.data.CachedGroupRepository
import com.m360.mobile.group.data.SettingsGroupMessageRepository
import com.m360.mobile.group.data.api.GroupApi
import com.m360.mobile.group.ui.image.GroupImageFactory
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

fun groupCommonModule() = module {
    factory { GroupApi(get()) }
    factory<GroupRepository> { CachedGroupRepository(get(), get()) }
    factory { GroupImageFactory(get()) }
    // factoryOf fills each constructor parameter from the container, and bind also makes the
    // instance resolvable as GroupMessageRepository.
    factoryOf(::SettingsGroupMessageRepository) bind GroupMessageRepository::class
}
