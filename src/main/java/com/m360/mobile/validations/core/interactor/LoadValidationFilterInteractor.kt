/*
 * Loads the account user and builds one group filter per distinct group id, whether member or
 * administered, and one program filter per distinct program or path name of the cached
 * assessments. It stores that list as the available filters and returns it. Only a failed account
 * lookup gives a Failure.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.getOrNull
import com.m360.mobile.validations.core.boundary.ValidationFilterRepository
import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.core.entity.MultipleSelectionFilter

/**
 * Works out which filters the validations list offers: the user's groups and the programs and
 * paths of the assessments already loaded. Names of groups are filled in later, on the detail
 * screen.
 */
class LoadValidationFilterInteractor(
    private val validationFilterRepository: ValidationFilterRepository,
    private val validationsRepository: ValidationsRepository,
    private val accountRepository: AccountRepository,
) {

    sealed class Response {
        data class Success(val availableFilters: List<MultipleSelectionFilter>) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(): Response = when (val accountUser = accountRepository.getAccountUser()) {
        is Either.Second -> Response.Failure(accountUser.value.toM360Error())
        is Either.First -> {
            // distinct keeps a group the user both belongs to and administers from being offered
            // twice. Names are left empty here.
            val groups = (accountUser.value.groupIds + accountUser.value.administratedGroupIds).distinct()
                .map { MultipleSelectionFilter(id = it.raw, name = "", type = MultipleSelectionFilter.Type.Group) }
            // A cache failure counts as no assessments, so only group filters are then offered.
            // For example, cached assessments in A, B and A give program filters A and B, each
            // using its name as id.
            val programs = validationsRepository.getAllAssessmentsFromCache().getOrNull().orEmpty()
                .map { it.programOrPathName }
                .distinct()
                .map { MultipleSelectionFilter(id = it, name = it, type = MultipleSelectionFilter.Type.Program) }
            val filters = groups + programs
            // The list is stored before returning; GetDetailedValidationFilterInteractor reads the
            // available filters from this repository.
            validationFilterRepository.setAvailableFilters(filters)
            Response.Success(filters)
        }
    }
}
