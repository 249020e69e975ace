/*
 * Flattens a list of loaded search pages into one Results model. Each hit is mapped to a row model
 * in page order, then in each page's sorted order. Programs, paths and courses go through the
 * training mapper, and activities go through the activity mapper.
 */
package com.m360.android.search.ui.main.presenter

import com.m360.android.search.core.entity.SearchResults
import com.m360.android.search.core.entity.SearchResultsActivity
import com.m360.android.search.core.entity.SearchResultsCourse
import com.m360.android.search.core.entity.SearchResultsPath
import com.m360.android.search.core.entity.SearchResultsProgram
import com.m360.android.search.ui.main.model.SearchMainUiModel
import javax.inject.Inject

class SearchMainUiModelMapper @Inject constructor(
    private val trainingMapper: TrainingUiModelMapper,
    private val activitiesMapper: ActivityUiModelMapper
) {
    /**
     * For example, pages with 3 and 2 sorted hits give a 5-item list; hasMore is passed through
     * unchanged.
     */
    fun map(
        results: List<SearchResults>,
        hasMore: Boolean
    ): SearchMainUiModel.Results {
        return SearchMainUiModel.Results(
            results = results.flatMap { getResultsList(it) },
            hasMore = hasMore,
        )
    }

    private fun getResultsList(results: SearchResults): List<Any> {
        // The when has no else branch, so it must cover every result subtype; the list is typed
        // Any so that both mappers' outputs can share it.
        return results.sortedResults.map { result ->
            when (result) {
                is SearchResultsProgram -> trainingMapper.map(result)
                is SearchResultsPath -> trainingMapper.map(result)
                is SearchResultsCourse -> trainingMapper.map(result)
                is SearchResultsActivity -> activitiesMapper.map(result)
            }
        }
    }
}
