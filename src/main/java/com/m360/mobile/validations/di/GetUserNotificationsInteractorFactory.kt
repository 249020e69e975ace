/*
 * Builds GetUserNotificationsInteractor from the PlatformRepository and the
 * GetAccessToValidationsHelper in the Koin scope. The helper's own factory in this package also
 * needs PlatformRepository, so that repository must be bound for both steps to resolve.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.platform.core.PlatformRepository
import com.m360.mobile.validations.core.interactor.GetUserNotificationsInteractor
import com.m360.mobile.validations.core.interactor.helper.GetAccessToValidationsHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetUserNotificationsInteractorFactory : Function2<Scope, ParametersHolder, GetUserNotificationsInteractor> {
	override fun invoke(koinScope: Scope, it: ParametersHolder) : GetUserNotificationsInteractor {
		return GetUserNotificationsInteractor(koinScope.get<PlatformRepository>(PlatformRepository::class,null,null),
		koinScope.get<GetAccessToValidationsHelper>(GetAccessToValidationsHelper::class,null,null))
	}
}
