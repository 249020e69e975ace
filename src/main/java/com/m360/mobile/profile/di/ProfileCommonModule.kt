/*
 * Registers the profile feature's API client, repository, interactors, UI-model mappers and
 * presenters in a Koin module. Every entry is a factory, so each resolution builds a new instance,
 * and each get() resolves one constructor argument by type from the container.
 */
package com.m360.mobile.profile.di

import com.m360.mobile.profile.core.interactor.LoadUserProfileInteractor
import com.m360.mobile.profile.core.interactor.GetMyProfileMenuInteractor
import com.m360.mobile.profile.ui.edit.presenter.EditProfilePresenter
import com.m360.mobile.profile.ui.userprofile.presenter.UserProfileUiModelMapper
import com.m360.mobile.profile.ui.userprofile.presenter.UserProfilePresenter
import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

internal fun profileCommonModule() = module {

    factory { com.m360.mobile.profile.data.api.ProfileApi(get()) }

    // The explicit type argument registers this entry under the ProfileRepository interface, so
    // consumers asking for that interface receive the API-backed implementation.
    factory<com.m360.mobile.profile.core.boundary.ProfileRepository> {
        com.m360.mobile.profile.data.ApiProfileRepository(get())
    }

    factory { com.m360.mobile.profile.core.interactor.UpdateProfilePictureInteractor(get(), get(), get()) }

    factory { com.m360.mobile.profile.core.interactor.UpdateBannerInteractor(get(), get(), get()) }

    factory { com.m360.mobile.profile.core.interactor.UpdateProfileInteractor(get(), get(), get()) }

    /*
     * User Profile
     */
    factoryOf(::LoadUserProfileInteractor)

    // factoryOf resolves every constructor parameter from the container, so a new parameter needs
    // no edit here as long as its type is registered somewhere.
    factoryOf(::GetMyProfileMenuInteractor)

    factory {
        com.m360.mobile.profile.ui.edit.presenter.EditProfileUiModelMapper(
            get(),
            get(),
        )
    }

    // The coroutine scope is resolved from the container here, not passed as a parameter
    factoryOf(::EditProfilePresenter)

    // The scope comes from resolution-time parameters, for example parametersOf(scope). Resolving
    // this presenter without passing one fails, because CoroutineScope is read from those
    // parameters rather than from get().
    factory { (scope: CoroutineScope) ->
        com.m360.mobile.profile.ui.changepassword.ChangePasswordPresenter(
            scope,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    factory {
        com.m360.mobile.profile.ui.UserHeaderUiModelMapper(
            get(),
        )
    }

    factory {
        com.m360.mobile.profile.ui.myprofile.presenter.MyProfileUiModelMapper(
            get(),
            get(),
            get(),
        )
    }

    // Same contract as the change-password presenter: the scope is the first parameter and only
    // the six remaining arguments are resolved with get().
    factory { (scope: CoroutineScope) ->
        com.m360.mobile.profile.ui.myprofile.presenter.MyProfilePresenter(
            scope,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    factoryOf(::UserProfileUiModelMapper)

    factoryOf(::UserProfilePresenter)
}
