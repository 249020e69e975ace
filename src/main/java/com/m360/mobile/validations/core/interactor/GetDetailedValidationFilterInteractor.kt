/*
 * Takes the filters offered by the repository, keeps those of the requested type, and turns them
 * into detailed filters for the filter screen. Program filters pass through with their stored
 * names. Group filters are matched against groups loaded in one batch, and a loaded group's name
 * replaces the stored one.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.program.core.boundary.ProgramRepository
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.validations.core.boundary.ValidationFilterRepository
import com.m360.mobile.validations.core.entity.DetailedValidationFilter
import com.m360.mobile.validations.core.entity.MultipleSelectionFilter

/**
 * The values offered for one filter type, with their names (group names are loaded here).
 */
class GetDetailedValidationFilterInteractor(
    private val validationFilterRepository: ValidationFilterRepository,
    private val accountRepository: AccountRepository,
    private val userRepository: UserRepository,
    private val groupRepository: GroupRepository,
    private val programRepository: ProgramRepository,
) {

    /**
     * Only offered filters of this type are returned.
     */
    data class Request(val type: MultipleSelectionFilter.Type)

    sealed class Response {
        data class Success(val filters: List<DetailedValidationFilter>) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    suspend fun execute(request: Request): Response {
        // When nothing is offered for the type, available is empty and the result is an empty
        // Success; for groups, getGroups is still called, with an empty list.
        val available = validationFilterRepository.getAllAvailableFilters().filter { it.type == request.type }
        return when (request.type) {
            // Program filters already carry a name, the program or path name, so no lookup is
            // needed.
            MultipleSelectionFilter.Type.Program -> Response.Success(
                available.map { DetailedValidationFilter(id = it.id, name = it.name, type = it.type) },
            )
            // A failed group lookup fails the whole request. A group missing from the result keeps
            // the filter's stored name, which is empty for groups built by
            // LoadValidationFilterInteractor; toValidationFilter then gives null for such a
            // filter.
            MultipleSelectionFilter.Type.Group ->
                when (val groups = groupRepository.getGroups(available.map { Id<Group>(it.id) })) {
                    is Either.Second -> Response.Failure(groups.value.toM360Error())
                    is Either.First -> Response.Success(
                        available.map { filter ->
                            DetailedValidationFilter(
                                id = filter.id,
                                name = groups.value[Id<Group>(filter.id)]?.name ?: filter.name,
                                type = filter.type,
                            )
                        },
                    )
                }
        }
    }
}
