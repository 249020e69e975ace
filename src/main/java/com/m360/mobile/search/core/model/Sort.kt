package com.m360.mobile.search.core.model

/**
 * Order of search results; passed between screens by name.
 */
enum class Sort {
    MostRelevant,
    MostRecent,
    AtoZ,
    ZtoA,
}
