/*
 * Creates QuestionApi around the Ktor HttpClient bound in the Koin scope, so its requests use
 * whatever engine and plugins that client was configured with.
 */
package com.m360.mobile.validations.di

import com.m360.mobile.validations.data.api.courses.QuestionApi
import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object QuestionApiFactory : Function2<Scope, ParametersHolder, QuestionApi> {
	override fun invoke(koinScope: Scope, it: ParametersHolder) : QuestionApi {
		return QuestionApi(koinScope.get<HttpClient>(HttpClient::class,null,null))
	}
}
