/*
 * Persists changes to the stored filter selection, either replacing it outright or rewriting only
 * its group context. The public execute dispatches on the Request subtype to one of two private
 * overloads chosen by argument type. Only the group path reads the current selection and looks up
 * the group before saving, and both paths return Success after the save.
 */
package com.m360.mobile.search.core.interactor

import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.search.core.boundary.FiltersRepository
import com.m360.mobile.search.core.model.FilterGroup
import com.m360.mobile.search.core.model.FilterSelection
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.getOrNull

class SaveFiltersInteractor(
    private val filtersRepository: FiltersRepository,
    private val groupRepository: GroupRepository,
) {

    suspend fun execute(request: Request): Response = when (request) {
        is Request.SetGroup -> execute(groupId = request.groupId)
        is Request.SetSelection -> execute(selection = request.selection)
    }

    private suspend fun execute(groupId: String): Response {
        val selection = filtersRepository.getSelectedFilters()
        // If the group lookup fails, getOrNull yields null, so the context saved below becomes
        // null instead of a group entry.
        val currentGroup = groupRepository.getGroup(Id(groupId)).getOrNull()
        filtersRepository.saveSelectedFilters(
            selection.copy(
                context = currentGroup?.let {
                    // Stores AllGroups as deselected and the fetched group as selected, using the
                    // group's own id and name rather than the raw request string.
                    listOf(
                        FilterGroup.AllGroups to false,
                        FilterGroup.SelectedGroup(groupId = it.id, groupName = it.name) to true
                    )
                }
            )
        )
        return Response.Success
    }

    private fun execute(selection: FilterSelection): Response {
        filtersRepository.saveSelectedFilters(selection)
        return Response.Success
    }

    sealed class Request {
        data class SetGroup(val groupId: String) : Request()
        data class SetSelection(val selection: FilterSelection) : Request()
    }

    sealed class Response {
        data object Success : Response()
        data class Failure(val error: M360Error) : Response()
    }
}
