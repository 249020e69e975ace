/*
 * Builds the state of the filter screen for a search query. Static filters are merged with dynamic
 * filters, which are fetched for the query and the device language, per category under the fixed
 * filtersStructure. The result is then paired with the stored selection. If a group id is given
 * and its lookup succeeds, the selection context is rebuilt as an all-groups entry and that
 * group's entry; otherwise the context becomes null. Success.updateSelection then lets callers
 * change the selection while the filters and types stay the same.
 */
package com.m360.mobile.search.core.interactor

import com.m360.mobile.group.core.boundary.GroupRepository
import com.m360.mobile.platform.core.PlatformRepository
import com.m360.mobile.search.core.boundary.FiltersRepository
import com.m360.mobile.search.core.model.Filter
import com.m360.mobile.search.core.model.FilterCategory
import com.m360.mobile.search.core.model.FilterGroup
import com.m360.mobile.search.core.model.FilterSelection
import com.m360.mobile.search.core.model.FilterType
import com.m360.mobile.search.core.model.filtersStructure
import com.m360.mobile.search.core.model.forCategory
import com.m360.mobile.search.core.model.withType
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.getOrNull

class GetFiltersInteractor(
    private val filtersRepository: FiltersRepository,
    private val groupRepository: GroupRepository,
    private val localeRepository: LocaleRepository,
    private val platformRepository: PlatformRepository,
) {

    suspend fun execute(
        query: String,
        groupId: String? = null,
    ): Response {
        val staticFilters = filtersRepository.getStaticFilters()
        val deviceLanguage = localeRepository.getDeviceLanguage()
        // On Either.Second the error is converted, reported and returned as a Failure at once, so
        // the skill, selection, group and program settings are never read.
        val filters =
            when (val filtersResult = filtersRepository.getDynamicFilters(query, deviceLanguage)) {
                is Either.First -> filtersResult.value
                is Either.Second -> filtersResult.value.toM360Error().also(::report)
                    .let { return Response.Failure(it) }
            }
        val hideSkills = platformRepository.hideSkills()
        // Each category keeps its static filters followed by its dynamic ones. Only the Skill
        // category is emptied, and only when the platform hides skills.
        val filtersByType = filtersStructure
            .mapValues { (_, categories) ->
                categories.associateWith { category ->
                    (staticFilters.forCategory(category) + filters.forCategory(category))
                        .let { if (category == FilterCategory.Skill && hideSkills) emptyList() else it }
                }
            }
        val selection = filtersRepository.getSelectedFilters()
        // A failed group lookup gives null, just as a missing groupId does, so the context in the
        // result ends up null.
        val group = groupId?.let { groupRepository.getGroup(Id(it)).getOrNull() }
        val groupContext = group?.let {
            val selectedGroup = FilterGroup.SelectedGroup(it.id, it.name)
            // A stored flag wins if one is present. With a null stored context, for example, the
            // result is AllGroups to false and the group to true.
            val allGroups = selection.context
                ?.find { (context) -> context == FilterGroup.AllGroups }
                ?.second ?: false
            // The current group is matched with == against a SelectedGroup built from this group's
            // id and name. It counts as selected unless its stored flag says otherwise.
            val selectedGroupContext = selection.context
                ?.find { (context) -> context == selectedGroup }
                ?.second ?: true
            listOf(
                FilterGroup.AllGroups to allGroups,
                selectedGroup to selectedGroupContext
            )
        }
        // The types list holds every FilterType entry in declaration order. ProgramSessions is
        // dropped only when programs are off.
        val excludedFilterTypes = if (platformRepository.withPrograms()) {
            emptySet()
        } else {
            setOf(FilterType.ProgramSessions)
        }
        return Response.Success(
            filters = filtersByType,
            selection = selection.copy(context = groupContext),
            types = FilterType.entries.subtract(excludedFilterTypes).toList()
        )
    }

    sealed class Response {
        data class Success(
            val filters: Map<FilterType, Map<FilterCategory, List<Filter>>>,
            val selection: FilterSelection,
            val types: List<FilterType>
        ) : Response() {
            /**
             * These getters read through to selection, so the defaults of updateSelection always
             * reflect the current choice.
             */
            val selected: Map<FilterCategory, List<Filter>>
                get() = selection.selected

            val context: List<Pair<FilterGroup, Boolean>>?
                get() = selection.context

            val type: FilterType
                get() = selection.type

            /**
             * Any argument left out keeps its current value. The selected map is passed through
             * withType with the chosen type before it is stored.
             */
            fun updateSelection(
                selected: Map<FilterCategory, List<Filter>> = this.selected,
                context: List<Pair<FilterGroup, Boolean>>? = this.context,
                type: FilterType = this.type,
            ): Response.Success =
                copy(
                    selection = selection.copy(
                        selected = selected.withType(type),
                        type = type,
                        context = context,
                    )
                )
        }

        data class Failure(
            val error: M360Error,
        ) : Response()
    }
}
