/*
 * Chains account, company and groups with flatMapFirst, so each step runs only after the previous
 * one succeeded, and the first failure ends the chain. The company is requested with a one-day
 * freshness, and the groups without a freshness argument. The challenge flag is read only once all
 * three have loaded. Any failure is converted to M360Error, reported and returned as Failure.
 */
package com.m360.mobile.home.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.account.core.entity.AccountUser
import com.m360.mobile.challenge.config.ChallengeConfig
import com.m360.mobile.company.core.boundary.CompanyRepository
import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.config.core.ConfigRepository
import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlin.time.Duration.Companion.days

/**
 * Loads what the home shell needs: the signed-in user, their company (whether it has a catalog),
 * their groups (in the user's order) and whether challenges are on.
 */
class LoadHomeInteractor(
    private val accountRepository: AccountRepository,
    private val companyRepository: CompanyRepository,
    private val groupRepository: GroupRepository,
    private val configRepository: ConfigRepository,
) {

    /**
     * Success carries everything the home needs at once; Failure carries one error that has
     * already been reported.
     */
    sealed class Response {
        data class Success(
            val accountUser: AccountUser,
            val company: Company,
            val groups: List<Group>,
            val isChallengeEnabled: Boolean,
        ) : Response()

        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(): Response {
        // Groups are ordered by accountUser.groupIds, not by the map, and ids missing from the map
        // are skipped; e.g. ids [a, b, c] with a map holding c and a give [a, c].
        val outcome = accountRepository.getAccountUser().flatMapFirst { accountUser ->
            companyRepository.getCompany(accountUser.companyId, 1.days).flatMapFirst { company ->
                groupRepository.getGroups(accountUser.groupIds).mapFirst { groups ->
                    Response.Success(
                        accountUser = accountUser,
                        company = company,
                        groups = accountUser.groupIds.mapNotNull { groups[it] },
                        isChallengeEnabled = configRepository.getConfigValue(ChallengeConfig.isChallengeEnabled),
                    )
                }
            }
        }
        // Only the error branch is reported; a success is returned as built inside the chain.
        return when (outcome) {
            is Either.First -> outcome.value
            is Either.Second -> {
                val error = outcome.value.toM360Error()
                error.report()
                Response.Failure(error)
            }
        }
    }
}
