/*
 * Supplies GetAccessToValidationsHelper, wired to the PlatformRepository found in the resolving
 * Koin scope, and ignores caller parameters. The notifications and access-check interactor
 * factories in this package resolve this helper type.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.platform.core.PlatformRepository
import com.m360.mobile.validations.core.interactor.helper.GetAccessToValidationsHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAccessToValidationsHelperFactory : Function2<Scope, ParametersHolder, GetAccessToValidationsHelper> {
	override fun invoke(koinScope: Scope, it: ParametersHolder) : GetAccessToValidationsHelper {
		return GetAccessToValidationsHelper(koinScope.get<PlatformRepository>(PlatformRepository::class,null,null))
	}
}
