package com.m360.android.testing

import androidx.test.core.app.ApplicationProvider
import com.m360.android.di.AccountAuthenticationDaoDefinition
import com.m360.android.di.LocaleRepositoryDefinition
import com.m360.android.di.NetworkCheckerDefinition
import com.m360.android.di.PasswordCheckerProvider
import com.m360.android.di.UtilModuleSettingsFactory
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.di.APPLICATION_SCOPE
import com.m360.mobile.account.di.accountCommonModule
import com.m360.mobile.company.di.companyCommonModule
import com.m360.mobile.database.di.databaseCommonModule
import com.m360.mobile.login.di.loginCommonModule
import com.m360.mobile.util.di.Factory
import com.m360.mobile.util.di.Single
import com.m360.mobile.util.di.utilCommonModule
import com.m360.mobile.util.log.Logger
import com.m360.mobile.util.network.ApiEnvironment
import com.m360.mobile.util.network.ApiRequestDelegate
import com.m360.mobile.util.network.ApiTokens
import com.m360.mobile.util.network.PassbackApiRequestDelegate
import com.m360.mobile.util.network.SettingsUrlConfigProvider
import com.m360.mobile.util.network.UrlConfigProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import stubs.apiserver.ApiServer

/**
 * Koin with the app's own shared modules, registered the way KoinInitializer registers them, and the
 * app's HTTP client pointed at the API stand-in (stubs/api-server) through the app's debug container
 * environment on this machine. Only the request delegates, which KoinInitializer builds inline, are
 * written here with the same behaviour.
 */
class StandInKoin(vararg extraModules: Module) {
    val server = ApiServer()
    private val port = server.start()

    val koin: Koin = startKoin {
        androidContext(ApplicationProvider.getApplicationContext())
        modules(
            utilCommonModule(
                Single(definition = UtilModuleSettingsFactory),
                Single<UrlConfigProvider> { SettingsUrlConfigProvider(ApiEnvironment.Container(port), ApiEnvironment.Region.EU, get()) },
                Single { requestDelegate({ get() }, get()) },
                Single { requestDelegate({ get() }, get()) },
                Single<PassbackApiRequestDelegate> { passbackDelegate(get()) },
                Factory(definition = NetworkCheckerDefinition),
                Single(definition = LocaleRepositoryDefinition),
                Single<Logger.Printer> { NoPrinter },
                false,
            ),
            module { single(APPLICATION_SCOPE) { CoroutineScope(SupervisorJob()) } },
            accountCommonModule(Factory(definition = AccountAuthenticationDaoDefinition)),
            companyCommonModule(),
            databaseCommonModule(),
            loginCommonModule(Factory(definition = PasswordCheckerProvider)),
            *extraModules,
        )
    }.koin

    fun stop() {
        stopKoin()
        server.stop()
    }

    private fun requestDelegate(accountRepository: () -> AccountRepository, urlConfigProvider: UrlConfigProvider) =
        object : ApiRequestDelegate {
            override val apiUrl get() = urlConfigProvider.getUrlConfig().apiUrl
            override val globalizationLanguage = "en"
            override val userAgentAppVersionName = "8.17.0"
            override val userAgentOs = "android"
            override fun isAppCompatibleWithApi(minVersion: Int) = true
            override var apiTokens: ApiTokens?
                get() = accountRepository().getAuthentication()?.apiTokens
                set(value) {
                    accountRepository().getAuthentication()?.let { accountRepository().setAuthentication(it.copy(apiTokens = value)) }
                }
            override fun onAuthenticationFailed() = accountRepository().setAuthentication(null)
        }

    private fun passbackDelegate(urlConfigProvider: UrlConfigProvider) = object : PassbackApiRequestDelegate {
        override val apiUrl get() = urlConfigProvider.getUrlConfig().passbackUrl
        override val userAgentAppVersionName = "8.17.0"
        override val userAgentOs = "android"
    }

    private object NoPrinter : Logger.Printer {
        override fun isLoggable(level: Logger.Level) = false
        override fun log(level: Logger.Level, tag: String?, throwable: Throwable?, message: String) = Unit
        override fun report(throwable: Throwable) = Unit
    }
}
