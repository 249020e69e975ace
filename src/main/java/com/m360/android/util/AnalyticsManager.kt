/*
 * Connects session lifecycle events to Amplitude analytics. Amplitude is initialized when the app
 * is created and its identification is cleared on logout. On login, the account user is fetched
 * and then that user's company, giving a user-company pair. If both lookups succeed, the pair sets
 * the analytics identity, decides the opt-out flag and logs a login event. A failure in either
 * lookup is passed to reportFailure, and nothing is identified or logged.
 */
package com.m360.android.util

import android.app.Application
import com.m360.android.analytics.core.AmplitudeManager
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.boundary.SessionListener
import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.analytics.core.entity.AnalyticsIdentification
import com.m360.mobile.company.core.boundary.CompanyRepository
import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.config.core.AnalyticsConfig
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.login.analytics.OnLoginEvent
import com.m360.mobile.util.reportFailure
import kotlin.time.Duration

internal class AnalyticsManager(
    private val application: Application,
    private val amplitudeManager: AmplitudeManager,
    private val accountRepository: AccountRepository,
    private val companyRepository: CompanyRepository,
    private val configRepository: ConfigRepository,
) : SessionListener {
    override suspend fun onAppCreated() {
        amplitudeManager.init(application, "AMPLITUDE_API_KEY_PLACEHOLDER")
    }

    override suspend fun onAppStarted() {
        // Do nothing
    }

    override suspend fun onLogin() {
        // With stored API tokens the company lookup is given an infinite max age; without them it
        // is given zero.
        val maxAge = if (accountRepository.getAuthentication()?.apiTokens != null) Duration.INFINITE else Duration.ZERO
        // Because of flatMap, a failed user lookup skips the company request and carries its
        // failure straight to reportFailure.
        accountRepository.getAccountUser()
            .flatMap { user ->
                companyRepository.getCompany(user.companyId, maxAge).map {
                    user to it
                }
            }
            .onSuccess { (user, company) ->
                amplitudeManager.identify(
                    getIdentification(user, company),
                    shouldOptOutLoggingToAnalytics(company, user)
                )
                // Logged after identify, so the event is recorded once identify has been called
                // with the user's identity and opt-out flag.
                amplitudeManager.logEvent(
                    OnLoginEvent(
                        noEmail = user.noEmail
                    )
                )
            }
            .reportFailure()
    }

    private fun getIdentification(accountUser: AccountUser, company: Company): AnalyticsIdentification =
        AnalyticsIdentification(
            userId = accountUser.id.raw,
            companyId = company.id.raw,
            companyName = company.name,
            companySalesType = company.salesType,
        )

    /**
     * True if any one condition holds: the company id is in the configured opt-out list, the sales
     * type is "junk", or the user's mail ends with the fixed test domain. For example, a listed
     * company opts out even when its user has an ordinary address.
     */
    private fun shouldOptOutLoggingToAnalytics(apiCompany: Company, user: AccountUser) =
        configRepository.getConfigValue(AnalyticsConfig.optOutList).contains(apiCompany.id.raw) || apiCompany.salesType == "junk" || user.mail.endsWith("@yopmail.com")

    override suspend fun onLogout() {
        amplitudeManager.clearIdentification()
    }
}
