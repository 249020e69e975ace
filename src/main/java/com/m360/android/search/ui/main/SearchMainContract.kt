/*
 * Contract for the main search screen: the presenter handles search, paging, refresh and history
 * deletion, pushes whole UI models to the view, and saves or restores its state as a string.
 */
package com.m360.android.search.ui.main

import com.m360.android.search.ui.main.model.SearchMainUiModel

interface SearchMainContract{
    interface View{
        fun setUiModel(uiModel: SearchMainUiModel)
    }
    interface Presenter{
        fun start()
        fun onSearch(searchString: String)
        fun onEndOfPage()
        fun onRefresh()
        fun onDeleteSearchHistory()
        fun getState(): String
        fun resumeState(state: String)
    }
}
