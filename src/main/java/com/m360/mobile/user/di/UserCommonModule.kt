/*
 * Registers Koin factories for the user API, the repository and the image factory, resolving their
 * arguments from the Koin graph.
 */
package com.m360.mobile.user.di

import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.data.CachedUserRepository
import com.m360.mobile.user.data.api.UserApi
import com.m360.mobile.user.ui.image.UserImageFactory
import org.koin.dsl.module

fun userCommonModule() = module {
    factory { UserApi(get()) }
    // Requests for UserRepository get a new CachedUserRepository each time.
    factory<UserRepository> { CachedUserRepository(get(), get()) }
    factory { UserImageFactory(get()) }
}
