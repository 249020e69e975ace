/*
 * Creates ValidationsApi around the Ktor HttpClient from the Koin scope. It resolves the same
 * client type as QuestionApi and ignores caller parameters.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.data.api.validations.ValidationsApi
import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ValidationsApiFactory : Function2<Scope, ParametersHolder, ValidationsApi> {
	override fun invoke(koinScope: Scope, it: ParametersHolder) : ValidationsApi {
		return ValidationsApi(koinScope.get<HttpClient>(HttpClient::class,null,null))
	}
}
